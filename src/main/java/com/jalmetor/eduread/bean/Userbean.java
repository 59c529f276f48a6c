/*
 * Wraps the profile in an inner InfoBean reached through getInfo(), which stays null until setInfo
 * runs; the inner class carries six strings with plain getters and setters.
 */
package com.jalmetor.eduread.bean;

/**
 * The user's profile; every value a string, "" when unset.
 */
public class Userbean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Differs from Registbean.InfoBean: there is no userId here, and age, birthday, introduction
     * and sex are only here.
     */
    public static class InfoBean {
        private String userNickName;
        /**
         * Age and birthday are stored apart and nothing here keeps them in step, so changing one
         * leaves the other as it was.
         */
        private String userAge;
        private String userBirthday;
        private String userIntroduce;
        private String userImage;
        /**
         * A string code; compare with equals on the exact text, not with ==.
         */
        private String userSex;

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserAge() {
            return userAge;
        }

        public void setUserAge(String userAge) {
            this.userAge = userAge;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        public String getUserIntroduce() {
            return userIntroduce;
        }

        public void setUserIntroduce(String userIntroduce) {
            this.userIntroduce = userIntroduce;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }
    }
}
