/*
 * Models a list of entries, each gathering many String fields plus a float and a RecordFile
 * reference, through plain accessors with no validation. The outer class only holds the list.
 * Every state change happens by calling setters on individual ListBean objects, which keep
 * whatever references they are given. One ListBean can therefore carry both its text values and an
 * attached RecordFile object.
 */
package com.jalmetor.eduread.bean;

import com.lanvatia.cube.output.RecordFile;

import java.util.List;

public class Homeworkdemobean {
    /**
     * Null until setList. getList hands back this same list, so edits made through it change the
     * bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances need no outer object. All String fields start null, and callers
     * receiving one from a getter must handle that null case themselves.
     */
    public static class ListBean {
        private String sub_stage;
        private String sub_stage_text;
        private String text_id;
        private String content;
        /**
         * py and pyCS are independent String fields; setting one does not update the other.
         */
        private String py;
        private String pyCS;
        private String stage_id;
        private String overall;
        private String open;
        /**
         * score and overall are kept as separate Strings. Nothing here derives one from the other
         * or parses either as a number.
         */
        private String score;
        private String finish_date;
        private String text_title;
        private String type;
        /**
         * The only primitive field. It starts at 0.0f rather than null, so an unset value cannot
         * be told apart from an explicit zero.
         */
        private float pro;
        /**
         * Holds the RecordFile object itself, not a copy. Replacing it through setRecordFile drops
         * this bean's reference to the previous one.
         */
        private RecordFile recordFile;
        private String version;
        private String recite;
        private String chrotime;
        private String istype;
        private String play;
        private String bar;

        /**
         * readtime, chrotime and time are separate String fields with independent accessors;
         * setting one leaves the others unchanged.
         */
        private String readtime;

        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Returns the stored float as is. setPro enforces no range, so any float, including a
         * negative value or NaN, can come back.
         */
        public float getPro() {
            return pro;
        }

        public void setPro(float pro) {
            this.pro = pro;
        }

        public String getChrotime() {
            return chrotime;
        }

        public void setChrotime(String chrotime) {
            this.chrotime = chrotime;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public RecordFile getRecordFile() {
            return recordFile;
        }

        public void setRecordFile(RecordFile recordFile) {
            this.recordFile = recordFile;
        }

        public String getRecite() {
            return recite;
        }

        public void setRecite(String recite) {
            this.recite = recite;
        }

        public String getReadtime() {
            return readtime;
        }

        public void setReadtime(String readtime) {
            this.readtime = readtime;
        }

        public String getPlay() {
            return play;
        }

        public void setPlay(String play) {
            this.play = play;
        }

        public String getSub_stage_text() {
            return sub_stage_text;
        }

        public void setSub_stage_text(String sub_stage_text) {
            this.sub_stage_text = sub_stage_text;
        }

        public String getBar() {
            return bar;
        }

        public void setBar(String bar) {
            this.bar = bar;
        }

        public String getIstype() {
            return istype;
        }

        public void setIstype(String istype) {
            this.istype = istype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText_title() {
            return text_title;
        }

        public void setText_title(String text_title) {
            this.text_title = text_title;
        }

        public String getFinish_date() {
            return finish_date;
        }

        public void setFinish_date(String finish_date) {
            this.finish_date = finish_date;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getOverall() {
            return overall;
        }

        public void setOverall(String overall) {
            this.overall = overall;
        }

        public String getStage_id() {
            return stage_id;
        }

        public void setStage_id(String stage_id) {
            this.stage_id = stage_id;
        }

        public String getPyCS() {
            return pyCS;
        }

        public void setPyCS(String pyCS) {
            this.pyCS = pyCS;
        }

        public String getSub_stage() {
            return sub_stage;
        }

        public void setSub_stage(String sub_stage) {
            this.sub_stage = sub_stage;
        }

        public String getText_id() {
            return text_id;
        }

        public void setText_id(String text_id) {
            this.text_id = text_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPy() {
            return py;
        }

        public void setPy(String py) {
            this.py = py;
        }
    }
}
