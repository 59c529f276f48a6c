/*
 * Holds one page of rows, each pairing a result's task texts with a JSON string and a list of
 * integers. The outer class only wraps the row list, and rows are read and changed through plain
 * getters and setters with no checks.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A page of weak readings to retry; type and list are kept on the screen.
 */
public class Errorvoicebean {
    /**
     * Null until setList runs; the getter hands back this same list, so adding or removing through
     * it changes the bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String resultId;
        private String finishDateline;
        private String taskText;
        private String taskTextCS;
        /**
         * Kept as raw text; nothing here parses it, so a caller must decode it and handle null.
         */
        private String json;
        private String type;
        /**
         * A second field named list, one level down and holding integers rather than rows, so
         * getList on the outer class and on a row return different things.
         */
        private List<Integer> list;

        public String getResultId() {
            return resultId;
        }

        public void setResultId(String resultId) {
            this.resultId = resultId;
        }

        public String getFinishDateline() {
            return finishDateline;
        }

        public void setFinishDateline(String finishDateline) {
            this.finishDateline = finishDateline;
        }

        public String getTaskText() {
            return taskText;
        }

        public void setTaskText(String taskText) {
            this.taskText = taskText;
        }

        public String getTaskTextCS() {
            return taskTextCS;
        }

        public void setTaskTextCS(String taskTextCS) {
            this.taskTextCS = taskTextCS;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Integer> getList() {
            return list;
        }

        public void setList(List<Integer> list) {
            this.list = list;
        }
    }
}
