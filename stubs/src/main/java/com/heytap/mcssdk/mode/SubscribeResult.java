// Stand-in for OPPO/HeyTap push 2.x SubscribeResult: one entry of a tag, alias or account result (none are requested here).
package com.heytap.mcssdk.mode;

public class SubscribeResult {
}
