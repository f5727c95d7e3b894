// Stand-in for OPPO/HeyTap push 2.x AppMessage: a pass-through message's content.
package com.heytap.mcssdk.mode;

public class AppMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
