package com.calnovex.meishi.event;

/**
 * Posted when a recipe opened from a row of Mine's collection list was collected (true) or
 * un-collected (false).
 */
public class CollectionEvent {

    private boolean isSuccuss;
    private int postion;

    public CollectionEvent(boolean isSuccuss, int postion) {
        this.isSuccuss = isSuccuss;
        this.postion = postion;
    }

    public boolean isSuccuss() {
        return isSuccuss;
    }

    public int getPostion() {
        return postion;
    }
}
