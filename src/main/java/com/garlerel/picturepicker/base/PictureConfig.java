/*
 * Options for one picker session, built through the nested Builder: paths to preselect, paths to
 * hide, crop mode, crop aspect and a selection limit. The builder clones the lists it is given, so
 * later adds or removes on the caller's lists do not reach the config, but the getters hand out
 * the config's own lists. PicturePickerFinal keeps one instance statically, and
 * PictureDataSourceUtil reads the selected and filter lists from it while scanning.
 */
package com.garlerel.picturepicker.base;

import java.util.ArrayList;

/**
 * Implement configuration information
 */
public class PictureConfig {
    private ArrayList<String> selectedList;
    private ArrayList<String> filterList;
    //编辑类型
    private int pictureEditType = PicturePickerFinal.EDIT_DIRECT;
    //编辑宽
    private int cropX = 1;
    //编辑高
    private int cropY = 1;
    //选择图片个数
    private int maxSize;

    /**
     * Copies every builder value, so the builder's defaults (1:1 crop, direct edit, max size -1,
     * null lists) apply to anything the caller did not set.
     */
    private PictureConfig(Builder builder) {
        this.selectedList = builder.selectedList;
        this.filterList = builder.filterList;
        this.pictureEditType = builder.pictureEditType;
        this.cropX = builder.cropX;
        this.cropY = builder.cropY;
        this.maxSize = builder.maxSize;

    }

    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    public ArrayList<String> getFilterList() {
        return filterList;
    }

    public int getPictureEditType() {
        return pictureEditType;
    }

    public int getCropY() {
        return cropY;
    }

    public int getCropX() {
        return cropX;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Empties both lists in place; because the getters return these same objects, any code holding
     * them sees them cleared too.
     */
    public void onDestroy() {
        if (null != selectedList)
            selectedList.clear();
        if (null != filterList)
            filterList.clear();
    }


    public static class Builder {
        private int cropX = 1;
        private int cropY = 1;
        /**
         * Stays -1 unless setMaxSize is called; PicturePickerFinal.startMulti only calls it for
         * positive limits.
         */
        private int maxSize = -1;
        private int pictureEditType = PicturePickerFinal.EDIT_DIRECT;
        private ArrayList<String> filterList;
        private ArrayList<String> selectedList;

        public Builder setCropX(int getCropX) {
            cropX = getCropX;
            return Builder.this;
        }

        public Builder setCropY(int getCropY) {
            cropY = getCropY;
            return Builder.this;
        }

        public Builder setPictureEditType(int type) {
            pictureEditType = type;
            return Builder.this;
        }

        public Builder setFilter(ArrayList<String> filterList) {
            // A null argument keeps the previous list, or null, instead of clearing it;
            // setSelected behaves the same way.
            if (null != filterList)
                this.filterList = (ArrayList<String>) filterList.clone();
            return Builder.this;
        }

        public Builder setSelected(ArrayList<String> selectedList) {
            if (null != selectedList)
                this.selectedList = (ArrayList<String>) selectedList.clone();
            return Builder.this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return Builder.this;
        }

        public PictureConfig build() {
            return new PictureConfig(Builder.this);
        }
    }

}
