/*
 * Downloads sourceUrl into targetFilePath, writing first to a sibling ".tmp" file and renaming it
 * to the target once the body is written. There are three paths. run uses downloadFile over
 * HttpURLConnection on the calling thread; doDonwload goes through RequestHttp with callbacks;
 * doDonwloadPluginAppZip takes a Response and saves it via saveFile. downloadFile and doDonwload
 * report completion as HandlerCenter event "event_download_file_complete", carrying token,
 * sourceUrl and filePath as JSON. Subclasses hook into the progress and afteDownload methods,
 * which do nothing here.
 */
package com.garlerel.h5frame.network;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestFileCallBack;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.remoteservice.RequestHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class DownloadTask implements Runnable {
	private static final String TAG = "DownloadTask";
	protected String sourceUrl;
	protected String targetFilePath;
    /**
     * Only echoed in the completion event; it stays null with the two-argument constructor.
     */
    protected String token;


	public DownloadTask(String sourceUrl, String targetFilePath) {
		this.sourceUrl = sourceUrl;
		this.targetFilePath = targetFilePath;
	}

    public DownloadTask(String sourceUrl, String targetFilePath, String token) {
        this.sourceUrl = sourceUrl;
        this.targetFilePath = targetFilePath;
        this.token = token;
    }

	@Override
	public void run() {
		try {
			downloadFile();
		} catch (IOException e) {
			// The IOException is logged and swallowed, so a failed download sends no completion
			// event.
			Timber.i("下载文件失败%s", e.getMessage());
		}
	}
	/**
	 * 下载一个app
	 */
   public void doDonwload(){
	   Timber.i("doDonwload");
	   // The callback writes into the target's directory under the ".tmp" name, so the target path
	   // only appears complete.
	   final File file = new File(targetFilePath+".tmp");
	   if(!file.getParentFile().exists()){
		   file.getParentFile().mkdirs();
	   }
	   RequestHttp.h5StartDownload(sourceUrl, new RequestFileCallBack(file.getParentFile().getAbsolutePath(),file.getName()) {

		   @Override
		   public void onBefore(Request request, int id) {
			   super.onBefore(request, id);
			   Timber.i("download start"+sourceUrl+" to "+targetFilePath);
		   }

		   @Override
		   public void inProgress(float progress, long total, int id) {
			   super.inProgress(progress, total, id);
			   // Forwards the fraction to the overridable progress(float).
			   DownloadTask.this.progress(progress);
		   }

		   @Override
		   public void onFailed(Call call, Exception e, int id) {
			   Timber.i("下载"+sourceUrl+"失败:");
			   // Failure removes the partial file, so no stale ".tmp" is left behind.
			   new File(targetFilePath+".tmp").delete();

		   }

		   @Override
		   public void onSuccess(File file, int id) {
			   // The order matters: rename first, then the HandlerCenter event, then an event-bus
			   // post with key_event "app_from_net", and finally the afteDownload hook.
			   new File(targetFilePath+".tmp").renameTo(new File(targetFilePath));
			   Map<String,String> params = new HashMap<String,String>();
			   params.put("token",token);
			   params.put("sourceUrl",sourceUrl);
			   params.put("filePath",targetFilePath);
			   HandlerCenter.createEvent("event_download_file_complete", JSON.toJSONString(params));
			   Timber.i("download end"+sourceUrl+" to "+targetFilePath);

			   Bundle bundle = new Bundle();
			   bundle.putString("key_event","app_from_net");
			   MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
			   MyEventBusUtil.post(event);
			   afteDownload();
		   }

	   });
   }

	/**
	 * 下载插件app 的 zip包
  */
	public boolean doDonwloadPluginAppZip(){
		Timber.i("doDonwload");
		final File file = new File(targetFilePath+".tmp");
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		// Unlike doDonwload, the response is returned directly rather than through a callback.
		Response response  = RequestHttp.h5StartDownload(sourceUrl);
		try{
			File saveFile = saveFile(response,file.getParentFile().getAbsolutePath(),file.getName());
			if(saveFile!=null){
				new File(targetFilePath+".tmp").renameTo(new File(targetFilePath));
			}
			// Returns true whenever saveFile returns without throwing; any exception deletes the
			// ".tmp" file and returns false.
			return true;
		}catch (Exception e){
			new File(targetFilePath+".tmp").delete();
		}
		return false;
	}
	public void downloadFile() throws IOException {
		URL url = new URL(sourceUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		// A read-only request that follows redirects.
		conn.setInstanceFollowRedirects(true);
		conn.setDoInput(true);
		conn.setDoOutput(false);

		// 设置请求的超时时间
		conn.setConnectTimeout(1000);
		 // 为了防止数据永不返回
		conn.setReadTimeout(30 * 1000);

		// A 10 KB buffer; each chunk read is written at once and reported to progress.
		byte[] buffer = new byte[1024*10];
		OutputStream outterFos = null;
		InputStream outterIs = null;
		File file = new File(targetFilePath+".tmp");
		try {
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Timber.i("下载"+sourceUrl+"失败:"+code);
			}
			// This is -1 when the server sends no length, and progress receives it unchanged.
			int contentLength = conn.getContentLength();
			outterIs = conn.getInputStream();
			OutputStream fos = new FileOutputStream(file);
			outterFos = fos;
			int realLength;
			int byteSum = 0;
			while ((realLength = outterIs.read(buffer)) > 0) {
				fos.write(buffer, 0, realLength);
				byteSum = byteSum + realLength;
				progress(contentLength, byteSum);
			}
			// Closed explicitly so every byte is on disk before the rename; nulling outterFos
			// keeps the finally block from closing it a second time.
			fos.close();
			outterFos = null;
			file.renameTo(new File(targetFilePath));
            Map<String,String> params = new HashMap<String,String>();
            params.put("token",token);
            params.put("sourceUrl",sourceUrl);
            params.put("filePath",targetFilePath);
            HandlerCenter.createEvent("event_download_file_complete", JSON.toJSONString(params));
			Timber.i("download"+sourceUrl+" to "+targetFilePath);
		} finally {
			if (outterIs != null) {
				outterIs.close();
			}
			if (outterFos != null) {
				outterFos.close();
			}
		}
	}

	/**
	 * Copies the response body in 2 KB chunks into destFileDir/destFileName, creating the
	 * directory if needed, and returns that file. The body and both streams are closed in finally,
	 * and errors while closing are ignored.
	 */
	public File saveFile(Response response,String destFileDir,String destFileName) throws IOException{
		InputStream is = null;
		byte[] buf = new byte[2048];
		int len = 0;
		FileOutputStream fos = null;
		try {
			is = response.body().byteStream();
			response.body().contentLength();

			File dir = new File(destFileDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, destFileName);
			fos = new FileOutputStream(file);
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);

			}
			fos.flush();
			return file;
		} finally {
			try {
				response.body().close();
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}


	/**
	 * No-op hooks for subclasses: progress(int,int) is fed by downloadFile, progress(float) by
	 * doDonwload, and afteDownload runs after doDonwload succeeds.
	 */
	public void progress(int totalLength, int downloadLength) {};
	public void progress(float progress) {};
	public void afteDownload() {};
}
