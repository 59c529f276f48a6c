/*
 * Holds a list of records, each a set of String fields exposed through getter and setter pairs
 * that store and return values unchanged. The outer object keeps only the list reference, and all
 * per-record data lives in ListBean instances.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

public class Myreadbean {
    /**
     * Null until setList. getList returns the same list instance, with no copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * ReadingId and ListId keep capitalized field names while their accessors are getReadingId
         * and getListId. Code that matches by field name sees the capitalized spelling.
         */
        private String ReadingId;
        private String ListId;
        /**
         * Every value is a String, including score and readNum, and none is parsed here. An unset
         * field stays null.
         */
        private String score;
        private String readTime;
        private String readingName;
        private String readNum;
        private String commitTime;
        private String coverImage;
        private String roleNumber;
        /**
         * roleNumber is declared with the other fields, but its accessors come first; the order
         * has no effect on behavior.
         */
        public String getRoleNumber() {
            return roleNumber;
        }

        public void setRoleNumber(String roleNumber) {
            this.roleNumber = roleNumber;
        }

        public String getReadingId() {
            return ReadingId;
        }

        public void setReadingId(String ReadingId) {
            this.ReadingId = ReadingId;
        }

        public String getListId() {
            return ListId;
        }

        public void setListId(String ListId) {
            this.ListId = ListId;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getReadTime() {
            return readTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public String getReadingName() {
            return readingName;
        }

        public void setReadingName(String readingName) {
            this.readingName = readingName;
        }

        public String getReadNum() {
            return readNum;
        }

        public void setReadNum(String readNum) {
            this.readNum = readNum;
        }

        public String getCommitTime() {
            return commitTime;
        }

        public void setCommitTime(String commitTime) {
            this.commitTime = commitTime;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }
    }
}
