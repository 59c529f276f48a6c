/*
 * Wraps one page of rows, each holding a title, a points value and a time, all strings.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A page of the user's points entries.
 */
public class Scorebean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String title;
        /**
         * Parse before summing, since null and "" will not parse and joining two strings with +
         * concatenates them instead of adding.
         */
        private String score;
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
