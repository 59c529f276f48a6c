/*
 * Gathers the home screen's parts in one object: a user block, a count kept as a string, and four
 * lists. Two row types come from other beans, Wantreadlist_bean.AppreciationListBean and
 * Courselistbean.CourseListBean, so a change to those classes changes what this feed holds. The
 * reading rows are a subclass of Wantreadbean.ReadingListBean with nothing added.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * The home feed: the user's picture and points, the Mandarin count, the ads, the appreciation tiles, readings and courses.
 */
public class Homebean {
    /**
     * Null until set, so callers reach the picture and points only after checking it.
     */
    private UserInfoBean userInfo;
    /**
     * A string, not a number: a caller doing arithmetic must parse it, and null or "" will not
     * parse.
     */
    private String mandarinNumber;
    private List<AdListBean> adList;
    /**
     * Shares its row type with Wantreadlist_bean, so the same code can show rows from either.
     */
    private List<Wantreadlist_bean.AppreciationListBean> appreciationList;
    private List<ReadingListBean> readingList;
    private List<Courselistbean.CourseListBean> courseList;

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

    public List<Wantreadlist_bean.AppreciationListBean> getAppreciationList() {
        return appreciationList;
    }

    public void setAppreciationList(List<Wantreadlist_bean.AppreciationListBean> appreciationList) {
        this.appreciationList = appreciationList;
    }

    public List<ReadingListBean> getReadingList() {
        return readingList;
    }

    public void setReadingList(List<ReadingListBean> readingList) {
        this.readingList = readingList;
    }

    public List<Courselistbean.CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Courselistbean.CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public static class UserInfoBean {
        private String userImage;
        /**
         * Points as a string; parse before comparing, as the same null and "" cases apply.
         */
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
        /**
         * Kept beside url as a separate field; nothing here picks between them, so the caller
         * decides which one to open.
         */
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


    /** A reading as the readings list shows it. */
    public static class ReadingListBean extends Wantreadbean.ReadingListBean {
    }
}
