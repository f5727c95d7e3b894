/*
 * Wraps the Umeng social share SDK behind a fluent Builder and the local SharePlatform enum. A
 * caller builds with an Activity and a set of platforms, then sets text, link, image or a
 * per-platform content list and a ShareListener. Calling share() or shareText() hands the builder
 * to open or openText, which convert the platforms to SHARE_MEDIA, configure a ShareAction and
 * open its panel. SDK callbacks are mapped back to SharePlatform before they reach the listener.
 * When QQ rejects plain text, shareQQ sends the text to the QQ app through an explicit intent
 * instead.
 */
package com.garlerel.socialshare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;

import java.util.List;

public class ShareManager {

	private static ShareManager instance = null;

	private ShareManager() {

	}

	/**
	 * Each callback gets the platform mapped back from the SDK; SDK media outside the six mapped
	 * ones arrive as SMS.
	 */
	public static interface ShareListener {

		public void onResult(SharePlatform platform);

		public void onError(SharePlatform platform);

		public void onCancel(SharePlatform platform);
	}

	/**
	 * SDK callbacks read this builder's fields when they fire, so changes made after share() are
	 * seen by them.
	 */
	public static class Builder {

		private Activity activity;
		private SharePlatform[] sharePlatforms;

		private ShareListener shareListener = null;
		private MyShareContent[] myShareContents = null;

		private String title = null;// 分享标题
		private String content = null;// 分享内容
		private String url = null;// 分享链接
		private int imgId = 0;// 分享图标

		/**
		 * 未指定平台时默认使用短信平台
		 */
		public Builder(Activity activity, SharePlatform[] sharePlatforms) {
			this.activity = activity;
			// A null or empty array becomes a single SMS platform; for example, new Builder(act,
			// null) shares only by SMS.
			if (sharePlatforms == null || sharePlatforms.length == 0) {
				this.sharePlatforms = new SharePlatform[1];
				this.sharePlatforms[0] = SharePlatform.SMS;
			} else {
				this.sharePlatforms = sharePlatforms;
			}
		}

		/**
		 * 设置多个分享内容,和平台一一对应
		 * 
		 * @param myShareContents
		 *            分享内容
		 */
		public Builder setContentList(MyShareContent... myShareContents) {
			// share() uses this list only when its length equals the platform count. For example,
			// three platforms with two contents fall back to the single title, content, url and
			// image fields.
			this.myShareContents = myShareContents;
			return this;
		}

		/**
		 * 设置链接标题
		 * 
		 * @param title
		 *            链接标题
		 */
		public Builder setTitile(String title) {
			// The title is only used on a link, so it has no effect unless setTargetUrl is also
			// called.
			this.title = title;
			return this;
		}

		/**
		 * 设置分享内容
		 * 
		 * @param content
		 *            分享内容
		 */
		public Builder setContent(String content) {
			// This is also the text shareQQ sends when QQ rejects plain text.
			this.content = content;
			return this;
		}

		/**
		 * 设置链接
		 * 
		 * @param targetUrl
		 *            链接
		 */
		public Builder setTargetUrl(String targetUrl) {
			this.url = targetUrl;
			return this;
		}

		/**
		 * 设置图标
		 * 
		 * @param imgId
		 *            图标id
		 */
		public Builder setImg(int imgId) {
			// 0, the default, means no image is attached.
			this.imgId = imgId;
			return this;
		}

		/**
		 * 设置分享结果的监听
		 */
		public Builder setShareListener(ShareListener shareListener) {
			this.shareListener = shareListener;
			return this;
		}

		public void share() {
			// Full share: text, image and an optional link, or the per-platform content list.
			ShareManager.open(this);
		}

		public void shareText() {
			// Text-only share of the content field; the title, link, image and content list are
			// ignored.
			ShareManager.openText(this);
		}

	}

	/**
	 * 判断qq是否可用
	 */
	public static boolean isQQClientAvailable(Context context) {
		// Scans every installed package for QQ's package name and returns on the first match; a
		// null list counts as not installed.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 分享到QQ
	 */
	public static void shareQQ(Context context, String content) {
		if (isQQClientAvailable(context)) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			// Needed when the context is not an Activity, since starting an activity from such a
			// context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Targets QQ's JumpActivity directly instead of showing a chooser.
			final ComponentName cn = new ComponentName("com.tencent.mobileqq",
					"com.tencent.mobileqq.activity.JumpActivity");
			intent.setComponent(cn);
			context.startActivity(intent);
		} else {
			ToastUtil.showShort(context, "您需要安装QQ客户端");
		}
	}

	/**
	 * 分享文本
	 */
	private static void openText(Builder builder) {
		// Same platform panel as open, but only builder.content is attached.
		new ShareAction(builder.activity).setDisplayList(convertToShareMedias(builder.sharePlatforms))
				.withText(builder.content)
				.setListenerList(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {
						if (builder.shareListener != null) {
							builder.shareListener.onResult(convertToSharePlatform(share_media));
						}
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						// The QQ fallback runs only while a listener is set. When it runs, onError
						// is not reported, so the listener gets no callback for that attempt.
						if (builder.shareListener != null) {
							if (share_media.getName().toLowerCase().equals("qq")
									&& throwable.getMessage() != null && throwable.getMessage().contains("不支持纯文本分享")) {
								ShareManager.shareQQ(builder.activity, builder.content);
							} else {
								builder.shareListener.onError(convertToSharePlatform(share_media));
							}
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						if (builder.shareListener != null) {
							builder.shareListener.onCancel(convertToSharePlatform(share_media));
						}
					}

				}).open();
	}

	private static void open(Builder builder) {
		// Takes the single-content path unless a non-empty content list matches the platforms one
		// to one.
		if (builder.myShareContents == null || builder.myShareContents.length == 0
				|| builder.myShareContents.length != builder.sharePlatforms.length) {
			// When an image is set, the same image is attached both as media and as extra.
			ShareAction action = new ShareAction(builder.activity).setDisplayList(convertToShareMedias(builder.sharePlatforms))
					.withText(builder.content)
					.withMedia(builder.imgId == 0 ? null : new UMImage(builder.activity, builder.imgId))
					.withExtra(builder.imgId == 0 ? null : new UMImage(builder.activity, builder.imgId));
			if (builder.url != null) {
				// A link and its title are shared as a UMWeb, which takes the image's place as the media.
				UMWeb web = new UMWeb(builder.url);
				// A null title is passed through when none was set.
				web.setTitle(builder.title);
				if (builder.imgId != 0) web.setThumb(new UMImage(builder.activity, builder.imgId));
				action.withMedia(web);
			}
			action.setListenerList(new UMShareListener() {
						@Override
						public void onStart(SHARE_MEDIA share_media) {

						}

						@Override
						public void onResult(SHARE_MEDIA share_media) {
							if (builder.shareListener != null) {
								builder.shareListener.onResult(convertToSharePlatform(share_media));
							}
						}

						@Override
						public void onError(SHARE_MEDIA share_media, Throwable throwable) {
							if (builder.shareListener != null) {
								builder.shareListener.onError(convertToSharePlatform(share_media));
							}
						}

						@Override
						public void onCancel(SHARE_MEDIA share_media) {
							if (builder.shareListener != null) {
								builder.shareListener.onCancel(convertToSharePlatform(share_media));
							}
						}

					}).open();
		} else {
			// The ShareContent at each index goes with the platform at the same index.
			new ShareAction(builder.activity).setDisplayList(convertToShareMedias(builder.sharePlatforms))
					.setContentList(convertToContentList(builder.activity, builder.myShareContents))
					.setListenerList(new UMShareListener() {
						@Override
						public void onStart(SHARE_MEDIA share_media) {

						}

						@Override
						public void onResult(SHARE_MEDIA share_media) {
							if (builder.shareListener != null) {
								builder.shareListener.onResult(convertToSharePlatform(share_media));
							}
						}

						@Override
						public void onError(SHARE_MEDIA share_media, Throwable throwable) {
							// On a not-installed error, only WEIXIN and QQ show a toast; the other
							// platforms stay silent.
							if (throwable.getMessage() != null && throwable.getMessage().contains("没有安装应用")) {
								String platName = share_media.toString();
								switch (platName) {
								case "SMS":
									break;
								case "EMAIL":
									break;
								case "WEIXIN":
									// Uses YxOaApplication.context rather than builder.activity
									// for toasts and for the QQ fallback.
									ToastUtil.showShort(YxOaApplication.context, "未安装该微信");
									break;
								case "WEIXIN_CIRCLE":
									break;
								case "QQ":
									ToastUtil.showShort(YxOaApplication.context, "未安装QQ");
									break;
								case "QZONE":
									break;
								}
							} else if (throwable.getMessage() != null && throwable.getMessage().contains("不支持纯文本分享")) {
								// Only QQ falls back, and the fallback sends builder.content, not
								// the text from the matched content list.
								if (share_media.toString().equals("QQ")) {
									ShareManager.shareQQ(YxOaApplication.context, builder.content);
								}
							}
							// Unlike openText, this path reports onError to the listener even
							// after a toast or the QQ fallback.
							if (builder.shareListener != null) {
								builder.shareListener.onError(convertToSharePlatform(share_media));
							}
						}

						@Override
						public void onCancel(SHARE_MEDIA share_media) {
							if (builder.shareListener != null) {
								builder.shareListener.onCancel(convertToSharePlatform(share_media));
							}
						}

					}).open();
		}
	}

	/**
	 * 把MyShareContent 转换成 ShareContent 集合
	 */
	private static ShareContent[] convertToContentList(Context context, MyShareContent... myShareContents) {
		// Builds one ShareContent per item, carrying only its text and image; the title and url
		// are not copied.
		ShareContent[] shareContents = new ShareContent[myShareContents.length];

		for (int i = 0; i < shareContents.length; i++) {
			shareContents[i] = new ShareContent();
			shareContents[i].mText = myShareContents[i].getContent();
			// A nonzero imgId yields two separate UMImage objects, one for extra and one for
			// media.
			shareContents[i].mExtra = myShareContents[i].getImgId() == 0 ? null
					: new UMImage(context, myShareContents[i].getImgId());
			shareContents[i].mMedia = myShareContents[i].getImgId() == 0 ? null
					: new UMImage(context, myShareContents[i].getImgId());
		}

		return shareContents;
	}

	/**
	 * 把SharePlatform数组 转成 SHARE_MEDIA 数组
	 */
	private static SHARE_MEDIA[] convertToShareMedias(SharePlatform... sharePlatforms) {
		// The output keeps the input order and length, which lets open pair contents with
		// platforms by index.
		SHARE_MEDIA[] share_medias = new SHARE_MEDIA[sharePlatforms.length];

		for (int i = 0; i < share_medias.length; i++) {
			switch (sharePlatforms[i]) {
			case SMS:
				share_medias[i] = SHARE_MEDIA.SMS;
				break;
			case EMAIL:
				share_medias[i] = SHARE_MEDIA.EMAIL;
				break;
			case WEIXIN:
				share_medias[i] = SHARE_MEDIA.WEIXIN;
				break;
			case WEIXIN_CIRCLE:
				share_medias[i] = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case QQ:
				share_medias[i] = SHARE_MEDIA.QQ;
				break;
			case QZONE:
				share_medias[i] = SHARE_MEDIA.QZONE;
				break;
			default:
				break;
			}
		}

		return share_medias;
	}

	/**
	 * 把SHARE_MEDIA 转成 SharePlatform
	 */
	private static SharePlatform convertToSharePlatform(SHARE_MEDIA share_media) {
		// Starts as SMS, and the default branch also yields SMS, so any unmapped SDK media is
		// reported as SMS.
		SharePlatform sharePlatform = SharePlatform.SMS;

		switch (share_media) {
		case SMS:
			sharePlatform = SharePlatform.SMS;
			break;
		case EMAIL:
			sharePlatform = SharePlatform.EMAIL;
			break;
		case WEIXIN:
			sharePlatform = SharePlatform.WEIXIN;
			break;
		case WEIXIN_CIRCLE:
			sharePlatform = SharePlatform.WEIXIN_CIRCLE;
			break;
		case QQ:
			sharePlatform = SharePlatform.QQ;
			break;
		case QZONE:
			sharePlatform = SharePlatform.QZONE;
			break;
		default:
			sharePlatform = SharePlatform.SMS;
			break;
		}

		return sharePlatform;
	}
}
