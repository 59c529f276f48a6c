/*
 * Wraps a page of task rows; each row carries ids, names, codes, times and addresses as strings,
 * with no parsing or checks. Worklistbean.ListBean extends this row class unchanged, so a field
 * added or renamed here changes test items too.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A page of the user's tasks. taskType: "1" recite, "2" read aloud, "3" test; taskStatus: "0" open, "1" done, "2" past its end.
 */
public class Homeworkbean {
    /**
     * Null until setList runs; the getter returns this same list, so a change made through it is a
     * change to the bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String taskId;
        private String classId;
        private String taskName;
        /**
         * A code held as text: test it with equals on the exact string, since == compares
         * references and a number is never equal to it.
         */
        private String taskType;
        private String taskStatus;
        /**
         * Text too, not a boolean; null must be handled before calling equals on it.
         */
        private String isNew;
        /**
         * Both times are unparsed strings; ordering rows by time needs parsing first, since string
         * order matches time order only when every value has the same fixed-width format.
         */
        private String publishTime;
        private String completeTime;
        private String className;
        private String teacherName;
        /**
         * A count kept as a string; parse it before adding or comparing, and guard null and "".
         */
        private String taskCompleteNumber;
        /**
         * Two addresses, one to open and one to share, kept apart; nothing here derives one from
         * the other.
         */
        private String taskUrl;
        private String taskShareUrl;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getIsNew() {
            return isNew;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTaskCompleteNumber() {
            return taskCompleteNumber;
        }

        public void setTaskCompleteNumber(String taskCompleteNumber) {
            this.taskCompleteNumber = taskCompleteNumber;
        }

        public String getTaskUrl() {
            return taskUrl;
        }

        public void setTaskUrl(String taskUrl) {
            this.taskUrl = taskUrl;
        }

        public String getTaskShareUrl() {
            return taskShareUrl;
        }

        public void setTaskShareUrl(String taskShareUrl) {
            this.taskShareUrl = taskShareUrl;
        }
    }
}
