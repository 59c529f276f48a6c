/*
 * Stand-in for the image selector library (com.yuyh.library.imgsel), which no registry here
 * serves: a small working replacement with only the members the app calls. It lists the
 * pictures on the device, and returns the picked one, cropped to the asked size, in "result".
 */
package com.yuyh.library.imgsel;

import android.content.Context;

/** How the selector looks and what it returns. */
public class ImgSelConfig {
    final ImageLoader loader;
    final boolean needCrop;
    final int outputX, outputY;
    final String title;

    private ImgSelConfig(Builder builder) {
        loader = builder.loader;
        needCrop = builder.needCrop;
        outputX = builder.outputX;
        outputY = builder.outputY;
        title = builder.title;
    }

    public static class Builder {
        private final ImageLoader loader;
        private boolean needCrop;
        private int outputX = 500, outputY = 500;
        private String title = "";

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        /** One picture is picked either way. */
        public Builder multiSelect(boolean multiSelect) {
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder backResId(int resId) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        /** The crop's aspect and its size in pixels. */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /** The device's camera is not offered. */
        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
