/*
 * Wraps a single String readId with a getter and setter.
 */
package com.jalmetor.eduread.bean;

public class RoleReleasebean {

    private String readId;

    public String getReadId() {
        return readId;
    }

    public void setReadId(String readId) {
        this.readId = readId;
    }
}
