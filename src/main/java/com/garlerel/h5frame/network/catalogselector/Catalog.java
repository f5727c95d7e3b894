/*
 * A LitePal row holding one catalog tree as a JSON string in content, keyed by catalogId.
 */
package com.garlerel.h5frame.network.catalogselector;

import org.litepal.crud.DataSupport;

/**
 * 目录树缓存，整个目录列表以JSON存于一行
 */
public class Catalog extends DataSupport {
    private String catalogId;
    private String content;

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
