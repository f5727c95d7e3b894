/*
 * A WebChromeClient that adds nothing to the default behaviour.
 */
package com.garlerel.h5frame.network;

import com.tencent.smtt.sdk.WebChromeClient;

public class ChromClient  extends WebChromeClient {


    public ChromClient() {
        super();

    }
}
