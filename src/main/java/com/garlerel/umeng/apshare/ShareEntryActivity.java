/*
 * Empty subclass exposing the share SDK's callback activity under this package.
 */
package com.garlerel.umeng.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
