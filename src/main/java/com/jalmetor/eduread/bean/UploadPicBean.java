/*
 * Nests the addresses two levels down: getData().getList() gives the rows, and each row holds
 * three address strings. msg and result sit beside data as plain strings, and nothing here checks
 * them before data is read.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * The upload's reply once decrypted: the stored pictures' addresses.
 */
public class UploadPicBean {
    private DataBean data;
    private String msg;
    private String result;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Only wraps the list; either it or the list may be null, so check each step.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * Declared in UploadPicBean, not inside DataBean, though only DataBean refers to it.
     */
    public static class ListBean {
        private String url;
        private String thumbnail_url;
        private String full_url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public void setThumbnail_url(String thumbnail_url) {
            this.thumbnail_url = thumbnail_url;
        }

        public String getFull_url() {
            return full_url;
        }

        public void setFull_url(String full_url) {
            this.full_url = full_url;
        }
    }
}
