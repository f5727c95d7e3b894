/*
 * Runnable that hands a parsed ShareDto to the shared-link helper. The image URL is built from the
 * DTO's file UUID, and a null DTO makes the task do nothing.
 */
package com.garlerel.h5frame.social;

import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.social.dto.ShareDto;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

public class ShareTask implements Runnable{

	ShareDto dto;

	Config config;

	public ShareTask(Config config,ShareDto dto){
		this.config = config;
		this.dto = dto;
	}

	@Override
	public void run() {
		share();
	}

	public void share() {
		if (dto != null) {
			// subTitle is read as a field directly, while the other values come through getters.
			CommonUtils.shareLinek(config.getCtx(), dto.getShareTitle(), dto.subTitle, RequestConfig.buildHeadImgUrl(dto.getFileUuid()), dto.getShareUrl());
		}
	}
}
