// Stand-in for Umeng share ShareContent: text and media shared on one platform.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public String mText;
    public BaseMediaObject mMedia;
    public BaseMediaObject mExtra;
}
