package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A test task's items, each a task of its own.
 */
public class Worklistbean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String taskId;
        private String taskName;
        private String taskType;
        private String taskStatus;
        private String publishTime;
        private String taskUrl;
        private String taskShareUrl;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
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

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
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
