/*
 * Holds a list of entries that combine text fields, a RecordFile reference, an Android
 * SpannableStringBuilder and a list of strings, each behind plain accessors. A ListBean can be
 * built empty and filled through setters, or built by the second constructor with its four json
 * and stage fields already set. Nothing here copies or checks values, so each entry shares every
 * object it is given with the caller.
 */
package com.jalmetor.eduread.bean;

import android.text.SpannableStringBuilder;

import com.lanvatia.cube.output.RecordFile;

import java.util.List;

public class Releasebean {
    /**
     * Null until setList; the same list instance is returned.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private RecordFile file;
        private String url;
        /**
         * SpannableStringBuilder is mutable, and the bean holds the caller's instance. Edits made
         * elsewhere after setBuilder show up through getBuilder.
         */
        private SpannableStringBuilder builder;
        private List<String> strings;
        private String zhunque;
        private String liuli;
        private String qingxi;
        private String yinliang;
        private String yusu;
        private String score;
        private String time;

        /**
         * Declaring the four-argument constructor removes Java's implicit default one, so this
         * empty constructor is what keeps new ListBean() available.
         */
        public ListBean() {
        }
        /**
         * Parameter order is json, stage_score, stage_id, sub_stage_id, with score before id.
         * Swapping the two middle arguments compiles without error since both are Strings, so
         * callers must keep this order. Fields left unset, such as id, file and url, stay null.
         */
        public ListBean(String json, String stage_score, String stage_id, String sub_stage_id) {
            this.json = json;
            this.stage_score = stage_score;
            this.stage_id = stage_id;
            this.sub_stage_id = sub_stage_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public RecordFile getFile() {
            return file;
        }

        public void setFile(RecordFile file) {
            this.file = file;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public SpannableStringBuilder getBuilder() {
            return builder;
        }

        public void setBuilder(SpannableStringBuilder builder) {
            this.builder = builder;
        }

        public List<String> getStrings() {
            return strings;
        }

        public void setStrings(List<String> strings) {
            this.strings = strings;
        }

        public String getZhunque() {
            return zhunque;
        }

        public void setZhunque(String zhunque) {
            this.zhunque = zhunque;
        }

        public String getLiuli() {
            return liuli;
        }

        public void setLiuli(String liuli) {
            this.liuli = liuli;
        }

        public String getQingxi() {
            return qingxi;
        }

        public void setQingxi(String qingxi) {
            this.qingxi = qingxi;
        }

        public String getYinliang() {
            return yinliang;
        }

        public void setYinliang(String yinliang) {
            this.yinliang = yinliang;
        }

        public String getYusu() {
            return yusu;
        }

        public void setYusu(String yusu) {
            this.yusu = yusu;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * These four fields are declared after the accessors but are ordinary instance fields.
         * They start null and are set by the four-argument constructor or the setters below.
         */
        private String json;
        private String stage_score;
        private String stage_id;
        private String sub_stage_id;

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public String getStage_id() {
            return stage_id;
        }

        public void setStage_id(String stage_id) {
            this.stage_id = stage_id;
        }

        public String getStage_score() {
            return stage_score;
        }

        public void setStage_score(String stage_score) {
            this.stage_score = stage_score;
        }

        public String getSub_stage_id() {
            return sub_stage_id;
        }

        public void setSub_stage_id(String sub_stage_id) {
            this.sub_stage_id = sub_stage_id;
        }
    }
}
