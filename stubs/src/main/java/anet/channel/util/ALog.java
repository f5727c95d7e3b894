// Stand-in for the Umeng push (ACCS) ALog: only its print switch is used.
package anet.channel.util;

public class ALog {
    static boolean printLog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }
}
