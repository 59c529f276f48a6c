/*
 * Plain data holder for a list of class entries. getList returns the stored list itself, which is
 * null until set.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * The user's classes.
 */
public class Classbean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One class entry. Every field is a String, the id included, so comparisons must use equals.
     */
    public static class ListBean {
        private String classId;
        private String className;
        private String pushTag;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getPushTag() {
            return pushTag;
        }

        public void setPushTag(String pushTag) {
            this.pushTag = pushTag;
        }
    }
}
