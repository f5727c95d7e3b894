/*
 * Holds four title-bar colors: background, title text, left text and right text. They are filled
 * through the nested Builder and read back through getters, and the left and right values travel
 * under the teft and tight names.
 */
package com.garlerel.picturepicker.base;

/**
 * Implement configuration information
 */
public class ThemeConfig {
    //标题背景
    private int mTitleBgColor;
    //文字颜色
    private int mTitleTxtColor;
    //返回文字
    private int mLeftTxtColor;
    //操作文字
    private int mRightTxtColor;

    /**
     * Public, so a Builder instance can also be passed in directly. The builder's teft and tight
     * values map to the left and right fields.
     */
    public ThemeConfig(Builder builder) {
        this.mTitleBgColor = builder.titleBgColor;
        this.mTitleTxtColor = builder.titleTxtColor;
        this.mLeftTxtColor = builder.teftTxtColor;
        this.mRightTxtColor = builder.tightTxtColor;
    }

    public int getTitleBgColor() {
        return mTitleBgColor;
    }

    public int getTitleTxtColor() {
        return mTitleTxtColor;
    }

    public int getTeftTxtColor() {
        return mLeftTxtColor;
    }

    public int getTightTxtColor() {
        return mRightTxtColor;
    }


    /**
     * Fluent builder in which each setter returns the same builder. Any color that is never set
     * stays at the int default of 0.
     */
    public static class Builder {
        private int titleBgColor;
        private int titleTxtColor;
        private int teftTxtColor;
        private int tightTxtColor;

        public Builder() {
        }

        public Builder setTightTxtColor(int tightTxtColor) {
            this.tightTxtColor = tightTxtColor;
            return Builder.this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return Builder.this;
        }

        public Builder setTitleTxtColor(int titleTxtColor) {
            this.titleTxtColor = titleTxtColor;
            return Builder.this;
        }

        public Builder setTeftTxtColor(int teftTxtColor) {
            this.teftTxtColor = teftTxtColor;
            return Builder.this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(Builder.this);
        }
    }

}
