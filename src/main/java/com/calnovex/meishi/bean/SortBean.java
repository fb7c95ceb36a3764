package com.calnovex.meishi.bean;

/**
 * One of the fixed recipe categories: its picture, name and the server's id for it.
 */
public class SortBean {

    private int img;
    private String title;
    private int id;

    public SortBean(int img, String title, int id) {
        this.img = img;
        this.title = title;
        this.id = id;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
