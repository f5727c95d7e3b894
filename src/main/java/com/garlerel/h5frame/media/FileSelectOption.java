/*
 * A mutable set of options for one file-selection request, read by the file and cloud selection
 * handlers. The defaults are maxPixel 800, maxSize -1, maxcount -1, and upload, enableCloud and
 * crop off. FileSelectResultHandler applies the size limit only when maxSize is greater than 0.
 * The cloud handler turns any maxcount outside 1 to 15 into 15.
 */
package com.garlerel.h5frame.media;

/**
 * 文件选择配置
 */
public class FileSelectOption {
	/**上传基礎地址*/
	private String token;
	/**默認最大像素*/
	private int maxPixel = 800;
	/**最大文件大小*/
	private long maxSize = -1;
	/**是否上传文件*/
	private boolean upload = false;
	/**是否是文件选择模式*/
	private boolean isSelectFile = true;
	/**选择文件个数*/
	private int maxcount = -1;
	/**是否启动云盘*/
	private boolean enableCloud = false;
	/**是否剪切*/
	private boolean isCrop = false;

	public boolean isCrop() {
		return isCrop;
	}

	public void setCrop(boolean crop) {
		isCrop = crop;
	}

	public boolean isEnableCloud() {
		return enableCloud;
	}

	public void setEnableCloud(boolean enableCloud) {
		this.enableCloud = enableCloud;
	}

	public void setSelectFile(boolean selectFile) {
		isSelectFile = selectFile;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isUpload() {
		return upload;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}

	public int getMaxPixel() {
		return maxPixel;
	}

	public void setMaxPixel(int maxPixel) {
		this.maxPixel = maxPixel;
	}

	public long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isSelectFile() {
		return isSelectFile;
	}
	/**
	 * Reads the same field as isSelectFile. setSelectFile and setIsSelectFile also both write that
	 * one field.
	 */
	public boolean getIsSelectFile() {
		return isSelectFile;
	}

	public void setIsSelectFile(boolean selectFile) {
		isSelectFile = selectFile;
	}

	public int getMaxcount() {
		return maxcount;
	}

	public void setMaxcount(int maxcount) {
		this.maxcount = maxcount;
	}

	@Override
	public String toString() {
		// Prints every field, including token, so that it shows up in logs.
		return "FileSelectOption{" +
				"maxPixel=" + maxPixel +
				", maxSize=" + maxSize +
				", upload=" + upload +
				", isSelectFile=" + isSelectFile +
				", maxcount=" + maxcount +
				", enableCloud=" + enableCloud +
				", isCrop=" + isCrop +
				", token='" + token + '\'' +
				'}';
	}
}
