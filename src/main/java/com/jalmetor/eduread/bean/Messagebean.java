/*
 * Wraps a page of message rows, each with an id, title, time and read flag, all strings with plain
 * getters and setters.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A page of the user's messages.
 */
public class Messagebean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Messagedetailbean holds only title and content, so a caller pairing a detail with its
         * row must keep this id itself.
         */
        private String id;
        private String title;
        private String time;
        /**
         * A string flag, not a boolean; compare with equals and check for null first.
         */
        private String isRead;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }
}
