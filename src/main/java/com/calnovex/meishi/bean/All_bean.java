package com.calnovex.meishi.bean;

/**
 * The server's plain answer, and the start of every other: a code (2000 for success) and its
 * message.
 */
public class All_bean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
