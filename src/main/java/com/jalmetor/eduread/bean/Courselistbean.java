/*
 * Plain holder for one page of course entries. getCourseList returns the stored list itself, which
 * is null until set.
 */
package com.jalmetor.eduread.bean;

import java.util.List;

/**
 * A page of courses.
 */
public class Courselistbean {
    private List<CourseListBean> courseList;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * One course. CourseAdapter passes the id on as the "id" extra when opening it, and the name
     * is shown in list rows and passed as "title".
     */
    public static class CourseListBean {
        private String courseId;
        private String courseName;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
