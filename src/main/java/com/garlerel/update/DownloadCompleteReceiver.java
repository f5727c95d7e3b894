/*
 * Turns a finished system download into app events. It looks up the download id in the LitePal
 * table of DownloadFileBeans and, for each row of type 0, posts an update-success event and then
 * an install-APK event that carries the id, both on the event bus. Notification clicks are
 * received but do nothing.
 */
package com.garlerel.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

import timber.log.Timber;

/**
 * 下载完成回调
 */

public class DownloadCompleteReceiver extends BroadcastReceiver {
	private DownloadManager dManager;
	private Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		Timber.e("DownloadCompleteReceiver onReceive");
		mContext = context;
		if (dManager == null) {
			dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		/**
		 * 下载完成，发送升级成功和安装APK事件
		 */
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// Falls back to -1 when the extra is missing, and the query then matches only rows
			// stored with that id.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			List<DownloadFileBeans> fileList = DataSupport.where("downloadId = ?", String.valueOf(downloadId)).find(DownloadFileBeans.class);
			if (fileList != null) {
				for (DownloadFileBeans entity : fileList) {
					//版本升级
					if (entity.getDownFileType() == 0) {
						//下载成功
						Bundle bundle = new Bundle();
						// Success is posted before the install event, and the pair is posted once
						// per matching row of type 0, so duplicate rows post it twice.
						bundle.putString("key_event",
								"event_download_uptate_success");
						MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
						//安装APK
						Bundle bundle1 = new Bundle();
						bundle1.putString("key_event",
								"event_install_apk");
						bundle1.putLong("id", downloadId);
						MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle1));
					}
				}
			}
		}

		/**
		 * 通知的点击事件，不做处理
		 */
		else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
		}
	}

}
