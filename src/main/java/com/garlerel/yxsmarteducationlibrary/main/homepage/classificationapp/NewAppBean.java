/*
 * Wraps a TagHybirdAppEntity for a sectioned list adapter: one constructor makes a header row with
 * a title, and the other makes an item row holding the entity.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NewAppBean extends SectionEntity<TagHybirdAppEntity> {
    private boolean isMore;

    public NewAppBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NewAppBean(TagHybirdAppEntity tagHybirdAppEntity) {
        super(tagHybirdAppEntity);
    }
}
