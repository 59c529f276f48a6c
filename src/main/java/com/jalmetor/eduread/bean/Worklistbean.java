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

    /** An item of a test task: a task row of its own. */
    public static class ListBean extends Homeworkbean.ListBean {
    }
}
