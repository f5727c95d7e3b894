/*
 * Lets the page pick files from the cloud drive. The request code comes from Config when the
 * handler is constructed. trigger shows the BaseH5 progress bar while PlateDataManager prepares
 * the selection. When that finishes, it hides the bar and starts SelectFileForCloudActivity for a
 * result. onActivityResult turns the returned PlateEntity list into CloudFileSelect objects,
 * serialises them with fastjson, and passes the JSON to the page function _cloud_select_complete.
 * The Activity must be a BaseH5, because both callbacks cast it.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.garlerel.cloudplate.SelectFileForCloudActivity;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.BaseH5;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 依靠云盘选择文件
 */
public class CloudFileSelectResultHandler implements ActivityResultHandler {
	/**请求码*/
	private int requestCode;
	/**配置信息*/
	private Config config;
	/**文件路径配置*/
	private PathConfigure pathConfigure;
	/**当前任务选项*/
	private FileSelectOption opt;

	public CloudFileSelectResultHandler(Config config) {
		// The code is taken from Config's counter so that Config can route this handler's results
		// back to it once the handler is registered.
		this.requestCode = config.genRequestCode();
		this.config = config;
		this.pathConfigure = new PathConfigure(config.getCtx());
	}

	/**
	 * 触发
	 * @param opt
	 */
	public void trigger(final FileSelectOption opt) {
		this.opt = opt;
		new PlateDataManager().preSelectMyPan(new PlateDataManager.NetCallBack() {
			@Override
			public void onStart() {
				((BaseH5)config.getCtx()).getProgressBar().setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				((BaseH5)config.getCtx()).getProgressBar().setVisibility(View.GONE);
				Intent intent = new Intent(config.getCtx(), SelectFileForCloudActivity.class);
				intent.putExtra("intent_select_file_for_cloud_from", 0);
				intent.putExtra("intent_select_file_for_cloud_mode", 0);
				// Caps the selection at 15. For example, maxcount -1 or 0 gives 15, 20 gives 15,
				// and 5 gives 5.
				int count = opt.getMaxcount() > 0 && opt.getMaxcount() <= 15 ? opt.getMaxcount() : 15;
				intent.putExtra("intent_select_file_for_cloud_max_count", count);
				// The result comes back to this handler only through Config.onActivityResult,
				// using the code reserved in the constructor.
				config.getCtx().startActivityForResult(intent, requestCode);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores results that were meant for other handlers.
		if (requestCode != this.getRequestCode()) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// If the "list" extra is absent, nothing is sent to the page. An empty list still sends
		// "[]".
		ArrayList<PlateEntity> plateData = (ArrayList<PlateEntity>) data.getSerializableExtra("list");
		if (plateData != null) {
			List<CloudFileSelect> result = new ArrayList<CloudFileSelect>();
			for (PlateEntity plate: plateData) {
				CloudFileSelect cloudFileSelect = new CloudFileSelect();
				cloudFileSelect.setFilename(plate.getFileName());
				cloudFileSelect.setFileSize(plate.getFileSize());
				cloudFileSelect.setFileUuid(plate.getFileUuid());
				result.add(cloudFileSelect);
			}
			// 转义后放入单引号包裹的JS字符串
			String json = JSON.toJSONString(result).replace("\\", "\\\\").replace("'", "\\'");
			config.getWebView().loadUrl("javascript:_cloud_select_complete('" + json + "')");
		}
	}

	@Override
	public int getRequestCode() {
		return this.requestCode;
	}
}
