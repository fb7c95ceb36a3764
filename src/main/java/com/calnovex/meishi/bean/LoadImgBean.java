package com.calnovex.meishi.bean;

/**
 * A picture of the edit grid: a local file path when isUri, else an uploaded picture's address.
 */
public class LoadImgBean {

    private String imgUrl;
    private boolean isUri;

    public LoadImgBean(String imgUrl, boolean isUri) {
        this.imgUrl = imgUrl;
        this.isUri = isUri;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isUri() {
        return isUri;
    }
}
