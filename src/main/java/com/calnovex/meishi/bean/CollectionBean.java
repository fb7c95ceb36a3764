package com.calnovex.meishi.bean;

/**
 * The answer to collecting a recipe, and to saving or editing a work.
 */
public class CollectionBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
