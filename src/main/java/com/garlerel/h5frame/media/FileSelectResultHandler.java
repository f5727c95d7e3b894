/*
 * Lets the page pick a local file through the system chooser. trigger stores the options and
 * starts an ACTION_GET_CONTENT chooser that accepts any MIME type, using a request code reserved
 * from Config. On a successful result, onActivityResult turns the returned Uri into a file path
 * and checks that the file exists and is within the size limit. It then either uploads the file
 * through the "ajaxClient" NetworkManager with the option's token, or passes the absolute path to
 * the page function _android_on_file_select. Each rejection shows a Toast instead of calling the
 * page.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;

import java.io.File;

/**
 * 传入文件选择结果的时候，实际上是一个手机文件系统的路径
 */
public class FileSelectResultHandler implements ActivityResultHandler {
	/**请求码*/
	private int requestCode;
	/**配置信息*/
	private Config config;
	/**文件路径配置*/
	private PathConfigure pathConfigure;

	private FileSelectOption opt;

	public FileSelectResultHandler(Config config) {
		this.requestCode = config.genRequestCode();
		this.config = config;
		this.pathConfigure = new PathConfigure(config.getCtx());
	}


/* ============= 触发器 ============ */

	/**
	 * 触发
	 * @param opt
	 */
	public void trigger(FileSelectOption opt) {
		this.opt = opt;
		this.opt = opt;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
		config.getCtx().startActivityForResult(Intent.createChooser(intent, "选择文件"), this.requestCode);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.getRequestCode()) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// With RESULT_OK, the Intent is expected to carry the chosen Uri. PlateCommonUtil then
		// maps it to a file-system path.
		Uri content_url = data.getData(); 
		String path = PlateCommonUtil.getPaths(config.getCtx(), content_url);
		File selectFile = new File(path);
		if (!selectFile.exists()) {
			Toast.makeText(config.getCtx(), "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// Example: with maxSize 1048576, a file of 2000000 bytes is rejected. With the default of
		// -1, no size check is made. If opt is null, both the size check and the upload are
		// skipped, and the path goes straight to the page.
		if (opt != null && opt.getMaxSize() > 0 && selectFile.length() > opt.getMaxSize()) {
			Toast.makeText(config.getCtx(), "文件过大，请重新选择", Toast.LENGTH_SHORT).show();
			return;
		}
		if (opt != null && opt.isUpload()) {
			// Looks up the service registered under the name "ajaxClient" in Config and casts it.
			// No result is passed back to the page here.
			NetworkManager networkManager = (NetworkManager)config.getService("ajaxClient");
			networkManager.uploadFile(selectFile.getAbsolutePath(), opt.getToken(), null);
		} else {
			// 转义后放入双引号包裹的JS字符串
			String jsPath = selectFile.getAbsolutePath().replace("\\", "\\\\").replace("\"", "\\\"");
			config.getWebView().loadUrl("javascript:_android_on_file_select(\"" + jsPath + "\");");
		}
	}
	
	private String getRealPathFromURI(Uri contentUri) {
		if (contentUri.getScheme().equals(ContentResolver.SCHEME_FILE)){
		    return contentUri.getPath();
		}
	    String result = "";
	    Cursor cursor = config.getCtx().getContentResolver().query(contentUri, null, null, null, null);
	    if (cursor != null) {
	        if (cursor.moveToFirst()) {
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            result = cursor.getString(column_index);
	        }
	        cursor.close();
	    }
	    return result;
	}

	@Override
	public int getRequestCode() {
		return this.requestCode;
	}
	
}
