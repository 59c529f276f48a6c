/*
 * Wraps a notice's text and picture list in an inner object beside a share address, so reading the
 * text takes getNotice().getContent(), and the first step may return null.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A class notice: its text, up to three pictures, and the address to share.
 */
public class Noticedetailbean {
    private NoticeBean notice;
    /**
     * The field is spelled ShareUrl while its accessors use shareUrl; Java names are case
     * sensitive, so the setter needs no this to tell them apart.
     */
    private String ShareUrl;

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public static class NoticeBean {
        private String content;
        private List<String> image;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }
    }
}
