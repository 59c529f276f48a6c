/*
 * Wraps a list of category rows, each holding an id, a name and a background picture address as
 * strings. Homebean's appreciationList uses the same row class, so a field changed here changes
 * the home feed's rows too.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A page of appreciation categories.
 */
public class Wantreadlist_bean {
    /**
     * Null until set; the getter returns this list itself, not a copy.
     */
    private List<AppreciationListBean> appreciationList;

    public List<AppreciationListBean> getAppreciationList() {
        return appreciationList;
    }

    public void setAppreciationList(List<AppreciationListBean> appreciationList) {
        this.appreciationList = appreciationList;
    }

    public static class AppreciationListBean {
        private String app_id;
        private String app_name;
        private String app_background_image;

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_background_image() {
            return app_background_image;
        }

        public void setApp_background_image(String app_background_image) {
            this.app_background_image = app_background_image;
        }
    }
}
