/*
 * Wraps one page of rows holding a name, a picture address and a score, all strings.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A task's results in the class, best first.
 */
public class Rankingbean {
    /**
     * Kept in the order it was set; the bean does no sorting, so any order comes from whoever
     * fills it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String userName;
        private String userImage;
        /**
         * A string, so sort or compare only after parsing; as text, "9" sorts after "10".
         */
        private String score;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
