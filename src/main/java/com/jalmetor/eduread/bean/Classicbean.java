/*
 * Holds a list of entries, each a set of text fields, behind plain getter and setter pairs with no
 * checks or conversion. The outer object owns only the list reference. Each nested ListBean
 * carries one entry's fields, and nothing links entries to each other or to the outer object.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

public class Classicbean {
    /**
     * Starts null until setList is called. getList then returns the same list object, so changes
     * made through it show up here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be created without an outer Classicbean. Every field is a
     * String left null until set, including hear_number, like_number and play_time. Callers parse
     * any number themselves and must handle the null case.
     */
    public static class ListBean {
        private String appContrenId;
        private String cover_image;
        private String hear_number;
        private String like_number;
        private String content_text;
        private String play_time;
        private String play_audio_url;
        private String title;

        public String getAppContrenId() {
            return appContrenId;
        }

        public void setAppContrenId(String appContrenId) {
            this.appContrenId = appContrenId;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public String getHear_number() {
            return hear_number;
        }

        public void setHear_number(String hear_number) {
            this.hear_number = hear_number;
        }

        public String getLike_number() {
            return like_number;
        }

        public void setLike_number(String like_number) {
            this.like_number = like_number;
        }

        public String getContent_text() {
            return content_text;
        }

        public void setContent_text(String content_text) {
            this.content_text = content_text;
        }

        public String getPlay_time() {
            return play_time;
        }

        public void setPlay_time(String play_time) {
            this.play_time = play_time;
        }

        public String getPlay_audio_url() {
            return play_audio_url;
        }

        public void setPlay_audio_url(String play_audio_url) {
            this.play_audio_url = play_audio_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
