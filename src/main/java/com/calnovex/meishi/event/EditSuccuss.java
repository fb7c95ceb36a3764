package com.calnovex.meishi.event;

/**
 * Posted when a work was published, edited or deleted, so that lists and details reload.
 */
public class EditSuccuss {

    private boolean isSuccuss;

    public EditSuccuss(boolean isSuccuss) {
        this.isSuccuss = isSuccuss;
    }

    public boolean isSuccuss() {
        return isSuccuss;
    }
}
