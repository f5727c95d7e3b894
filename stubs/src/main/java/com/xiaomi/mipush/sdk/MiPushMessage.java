// Stand-in for Xiaomi MiPush MiPushMessage: a pushed message's description and extra fields.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only description and extra are kept; MiPushMessage also holds content, title and message id.
 */
public class MiPushMessage implements Serializable {
    private String description;
    private HashMap<String, String> extra = new HashMap<>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = new HashMap<>(extra);
    }
}
