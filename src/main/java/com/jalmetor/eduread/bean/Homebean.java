package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * The home feed: the user's picture and points, the Mandarin count, the ads, the appreciation tiles, readings and courses.
 */
public class Homebean {
    private UserInfoBean userInfo;
    private String mandarinNumber;
    private List<AdListBean> adList;
    private List<AppreciationListBean> appreciationList;
    private List<ReadingListBean> readingList;
    private List<CourseListBean> courseList;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getMandarinNumber() {
        return mandarinNumber;
    }

    public void setMandarinNumber(String mandarinNumber) {
        this.mandarinNumber = mandarinNumber;
    }

    public List<AdListBean> getAdList() {
        return adList;
    }

    public void setAdList(List<AdListBean> adList) {
        this.adList = adList;
    }

    public List<AppreciationListBean> getAppreciationList() {
        return appreciationList;
    }

    public void setAppreciationList(List<AppreciationListBean> appreciationList) {
        this.appreciationList = appreciationList;
    }

    public List<ReadingListBean> getReadingList() {
        return readingList;
    }

    public void setReadingList(List<ReadingListBean> readingList) {
        this.readingList = readingList;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public static class UserInfoBean {
        private String userImage;
        private String userScore;

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getUserScore() {
            return userScore;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }
    }

    public static class AdListBean {
        private String image;
        private String title;
        private String url;
        private String web_url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }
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

    public static class ReadingListBean {
        private String readingId;
        private String readingName;
        private String readingCoverImage;
        private String readNumber;
        private String roleNumber;

        public String getReadingId() {
            return readingId;
        }

        public void setReadingId(String readingId) {
            this.readingId = readingId;
        }

        public String getReadingName() {
            return readingName;
        }

        public void setReadingName(String readingName) {
            this.readingName = readingName;
        }

        public String getReadingCoverImage() {
            return readingCoverImage;
        }

        public void setReadingCoverImage(String readingCoverImage) {
            this.readingCoverImage = readingCoverImage;
        }

        public String getReadNumber() {
            return readNumber;
        }

        public void setReadNumber(String readNumber) {
            this.readNumber = readNumber;
        }

        public String getRoleNumber() {
            return roleNumber;
        }

        public void setRoleNumber(String roleNumber) {
            this.roleNumber = roleNumber;
        }
    }

    public static class CourseListBean {
        private String courseId;
        private String courseName;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
