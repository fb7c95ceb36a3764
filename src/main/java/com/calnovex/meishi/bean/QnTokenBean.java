package com.calnovex.meishi.bean;

/**
 * The answer carrying an upload token for the picture cloud.
 */
public class QnTokenBean extends All_bean {

    private String data;

    public String getData() {
        return data;
    }
}
