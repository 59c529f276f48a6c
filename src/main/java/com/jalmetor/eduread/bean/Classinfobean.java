/*
 * Plain data holder for one class's details, in three parts: an InfoBean card, a NoticeBean with
 * text and pictures, and the StudentListBean list. Every part starts null, and each getter returns
 * the stored object itself, so callers must check for null before reading nested fields.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * One class: its card, its notice and its students.
 */
public class Classinfobean {
    private InfoBean info;
    private NoticeBean notice;
    private List<StudentListBean> studentList;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentListBean> studentList) {
        this.studentList = studentList;
    }

    /**
     * All card fields are Strings, counts such as memberNum included, so they must be parsed
     * before any arithmetic.
     */
    public static class InfoBean {
        private String classImage;
        private String memberNum;
        private String schoolName;
        private String classNum;
        private String teacherName;

        public String getClassImage() {
            return classImage;
        }

        public void setClassImage(String classImage) {
            this.classImage = classImage;
        }

        public String getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(String memberNum) {
            this.memberNum = memberNum;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getClassNum() {
            return classNum;
        }

        public void setClassNum(String classNum) {
            this.classNum = classNum;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }

    /**
     * The notice's text and its image list of picture addresses, kept in the given order. Both are
     * null until set.
     */
    public static class NoticeBean {
        private String noticeId;
        private String content;
        private List<String> image;

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }
    }

    /**
     * Each student carries only a nickname and a picture address. No id is held, so two students
     * with the same nickname cannot be told apart here.
     */
    public static class StudentListBean {
        private String userNickName;
        private String userImage;

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }
    }
}
