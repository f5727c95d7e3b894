/*
 * Read-only share item holding a title, text, link and image resource id. It is built only through
 * its nested Builder and consumed by ShareManager's per-platform content list.
 */
package com.garlerel.socialshare;

public class MyShareContent {

    private String title;//分享标题
    private String content;//分享内容
    private String url;//分享链接
    private int imgId;//分享图标
    
    /**
     * Private, so instances come only from Builder.build().
     */
    private MyShareContent() {

    }

    /**
     * Copies the builder's values, so later builder calls do not change an item that was already
     * built.
     */
    MyShareContent(final Builder builder) {
    	this.title = builder.title;
		this.content = builder.content;
		this.url = builder.url;
		this.imgId = builder.imgId;
    }
    
    public String getTitle() {
		return title;
	}

	/**
	 * 0 means no image; ShareManager then attaches no UMImage.
	 */
	public int getImgId() {
		return imgId;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Defaults are null text and imgId 0; each setter returns the builder for chaining.
	 */
	public static class Builder {

        private String title = null;//分享标题
        private String content = null;//分享内容
        private String url = null;//分享链接
        private int imgId = 0;//分享图标

        public Builder() {
        }

        /**
		 * 设置链接标题
		 * @param title 链接标题
		 */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
		 * 设置分享内容
		 * @param content 分享内容
		 */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }
        
        /**
         * 设置链接
         * @param targetUrl 链接
         */
        public Builder setUrl(String targetUrl) {
            this.url = targetUrl;
            return this;
        }

        /**
         * 设置图标
         * @param imgId 图标id
         */
        public Builder setImgId(int imgId) {
            this.imgId = imgId;
            return this;
        }
        
        
        public MyShareContent build() {
        	return new MyShareContent(this);
        }
    }
}
