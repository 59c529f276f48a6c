package com.jalmetor.eduread.bean;

/**
 * A page to show: its url, the url to share, and the points the visit gained.
 */
public class Noticebean {
    private String url;
    private String shareUrl;
    private String score;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
