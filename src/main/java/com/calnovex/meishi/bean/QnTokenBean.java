package com.calnovex.meishi.bean;

/**
 * The answer carrying an upload token for the picture cloud.
 */
public class QnTokenBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
