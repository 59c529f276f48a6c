/*
 * Wraps the signed-in user in an inner InfoBean, so every value is reached through getInfo(),
 * which is null until set.
 */
package com.jalmetor.eduread.bean;

/**
 * The user who has just logged in or signed up.
 */
public class Registbean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * A class of its own, not Userbean.InfoBean: it has userId, which that one lacks, and lacks
     * age, birthday, introduction and sex.
     */
    public static class InfoBean {
        private String userId;
        private String userNickName;
        private String userImage;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }
    }
}
