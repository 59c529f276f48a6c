package com.jalmetor.eduread.bean;

/**
 * The server's reply envelope as Gson reads it (the picture upload): result "1" or "0", msg,
 * and data, which the upload answers AES-encrypted.
 */
public class BaseBean {
    private String result;
    private String msg;
    private Object data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
