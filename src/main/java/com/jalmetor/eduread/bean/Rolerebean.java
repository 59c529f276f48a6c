/*
 * Wraps a list of role rows. Each row holds the role's id, name and colour, two reading texts, a
 * score and five more string fields, all with plain getters and setters; nothing here checks or
 * links them. The id, name and colour are strings like those Noticereleasebean.ListBean takes in
 * its constructor, so a row's values can be passed there as they are.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A reading's roles; besides the server's fields each row keeps its state on the screen ("" off, "1" on).
 */
public class Rolerebean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String roleId;
        private String roleName;
        private String roleColor;
        private String readingContent;
        /**
         * Sits beside readingContent as a separate string; setting one leaves the other unchanged.
         */
        private String readingContentCS;
        /**
         * Text, not a number, unlike the int scores in Voicebean; a value from there must be
         * turned into a string, e.g. String.valueOf(85) gives "85".
         */
        private String score;
        /**
         * These five are strings, not booleans: compare with equals on the exact text and handle
         * null, which each of them is until set.
         */
        private String open;
        private String play;
        private String read;
        private String readtime;
        private String type;

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleColor() {
            return roleColor;
        }

        public void setRoleColor(String roleColor) {
            this.roleColor = roleColor;
        }

        public String getReadingContent() {
            return readingContent;
        }

        public void setReadingContent(String readingContent) {
            this.readingContent = readingContent;
        }

        public String getReadingContentCS() {
            return readingContentCS;
        }

        public void setReadingContentCS(String readingContentCS) {
            this.readingContentCS = readingContentCS;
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

        public String getPlay() {
            return play;
        }

        public void setPlay(String play) {
            this.play = play;
        }

        public String getRead() {
            return read;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public String getReadtime() {
            return readtime;
        }

        public void setReadtime(String readtime) {
            this.readtime = readtime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
