/*
 * Groups one reading's values for submitting; the outer class is empty and only encloses ListBean.
 * A row gets seven strings through its constructor and a RecordFile later through setFile.
 */
package com.jalmetor.eduread.bean;

import com.lanvatia.cube.output.RecordFile;

/**
 * One role's reading on the role reading screen, as it is submitted.
 */
public class Noticereleasebean {

    public static class ListBean {
        private String roleId;
        private String score;
        private String CSjson;
        private String roleColor;
        private String roleTime;
        private String roleName;
        private String url;
        /**
         * Not set by the constructor, so it stays null until setFile runs; read it only after
         * that.
         */
        private RecordFile file;

        /**
         * The only constructor, so Java adds no no-argument one: code that makes rows must pass
         * all seven strings. roleId, roleColor and roleName have no setters and stay as given,
         * while score, CSjson, roleTime and url can be replaced afterwards.
         */
        public ListBean(String roleId, String score, String CSjson, String roleColor, String roleTime, String roleName, String url) {
            this.roleId = roleId;
            this.score = score;
            this.CSjson = CSjson;
            this.roleColor = roleColor;
            this.roleTime = roleTime;
            this.roleName = roleName;
            this.url = url;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCSjson() {
            return CSjson;
        }

        public void setCSjson(String CSjson) {
            this.CSjson = CSjson;
        }

        public String getRoleColor() {
            return roleColor;
        }

        public String getRoleTime() {
            return roleTime;
        }

        public void setRoleTime(String roleTime) {
            this.roleTime = roleTime;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public RecordFile getFile() {
            return file;
        }

        public void setFile(RecordFile file) {
            this.file = file;
        }
    }
}
