// Stand-in for the Umeng push (ACCS) SpdyAgent: only its debug switch is used.
package org.android.spdy;

public class SpdyAgent {
    public static boolean enableDebug;
}
