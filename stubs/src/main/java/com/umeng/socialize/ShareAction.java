// Stand-in for Umeng share ShareAction: SMS and e-mail open the system composer; every other platform reports its app as not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Only SMS and e-mail do anything here, through the system composer; every other platform fails
 * with the not-installed error, unlike the Umeng SDK, which hands such shares to that platform's
 * app or SDK.
 */
public class ShareAction {
    private static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";
    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareContent[] contentList;
    private UMShareListener callback;
    private UMShareListener[] listenerList;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setContentList(ShareContent... list) {
        contentList = list;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listenerList = list;
        return this;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        content.mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        content.mMedia = web;
        return this;
    }

    public ShareAction withExtra(UMImage image) {
        content.mExtra = image;
        return this;
    }

    public void share() {
        share(platform, content, callback);
    }

    /** Shows the share board of the display list; the picked platform shares its content. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].toSnsPlatform().mShowWord;
        // A plain AlertDialog list of names stands in for Umeng's share board panel, which shows
        // platform icons.
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            ShareContent c = contentList != null && which < contentList.length ? contentList[which] : content;
            UMShareListener l = listenerList != null && listenerList.length > 0 ? listenerList[Math.min(which, listenerList.length - 1)] : callback;
            share(displayList[which], c, l);
        }).show();
    }

    private void share(final SHARE_MEDIA p, final ShareContent c, final UMShareListener l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onStart(p);
            StringBuilder text = new StringBuilder(c.mText == null ? "" : c.mText);
            String subject = "";
            if (c.mMedia instanceof UMWeb) {
                UMWeb web = (UMWeb) c.mMedia;
                subject = web.getTitle() == null ? "" : web.getTitle();
                text.append('\n').append(subject).append('\n').append(web.getDescription() == null ? "" : web.getDescription()).append('\n').append(web.toUrl());
            }
            Intent intent = null;
            if (p == SHARE_MEDIA.SMS) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text.toString().trim());
            } else if (p == SHARE_MEDIA.EMAIL) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text.toString().trim());
            }
            try {
                if (intent == null) throw new ActivityNotFoundException(p + " is not installed");
                activity.startActivity(intent);
                if (l != null) l.onResult(p);
            } catch (ActivityNotFoundException e) {
                if (l != null) l.onError(p, new Throwable(NOT_INSTALLED));
            }
        });
    }
}
