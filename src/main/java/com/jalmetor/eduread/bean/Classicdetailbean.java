/*
 * Carries four String values for one item, each behind a getter and setter that store and return
 * it unchanged, null until set.
 */
package com.jalmetor.eduread.bean;

public class Classicdetailbean {

    private String score;
    private String isPraise;
    /**
     * The capitalized Url and ShareUrl field names are paired with getUrl and getShareUrl
     * accessors.
     */
    private String Url;
    private String ShareUrl;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String ShareUrl) {
        this.ShareUrl = ShareUrl;
    }
}
