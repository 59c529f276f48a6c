/*
 * Holds a list of entries, each a group of six String fields with plain getters and setters,
 * exposed under readingList rather than list. Values are stored and returned unchanged, with no
 * parsing or validation.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

public class Wantreadbean {

    /**
     * Null until setReadingList. getReadingList returns the same instance, so callers' edits
     * change this bean.
     */
    private List<ReadingListBean> readingList;

    public List<ReadingListBean> getReadingList() {
        return readingList;
    }

    public void setReadingList(List<ReadingListBean> readingList) {
        this.readingList = readingList;
    }

    /**
     * Static nested, so entries exist without an outer Wantreadbean. readingTime and readNumber
     * are Strings like the rest. Any arithmetic on them needs the caller to parse them and handle
     * nulls or bad text.
     */
    public static class ReadingListBean {
        private String readingName;
        private String readingTime;
        private String readingCoverImage;
        private String readNumber;
        private String readingId;
        private String roleNumber;

        public String getRoleNumber() {
            return roleNumber;
        }

        public void setRoleNumber(String roleNumber) {
            this.roleNumber = roleNumber;
        }

        public String getReadingName() {
            return readingName;
        }

        public void setReadingName(String readingName) {
            this.readingName = readingName;
        }

        public String getReadingTime() {
            return readingTime;
        }

        public void setReadingTime(String readingTime) {
            this.readingTime = readingTime;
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

        public String getReadingId() {
            return readingId;
        }

        public void setReadingId(String readingId) {
            this.readingId = readingId;
        }
    }
}
