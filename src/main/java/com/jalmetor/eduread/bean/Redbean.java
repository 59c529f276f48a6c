/*
 * Holds a list of entries, each with four String fields: json, stage_id, stage_score and
 * sub_stage_id. They sit behind plain accessors that store and return values unchanged.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

public class Redbean {
    /**
     * Null until setList; no copy is made.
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
         * The json field is kept as one String. Nothing here parses it, so callers read any
         * structure inside it.
         */
        private String json;
        private String stage_id;
        private String stage_score;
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
