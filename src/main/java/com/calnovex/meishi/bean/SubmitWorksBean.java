package com.calnovex.meishi.bean;

/**
 * The answer to deleting a work.
 */
public class SubmitWorksBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
