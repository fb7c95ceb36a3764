package com.slh.library.event;

/**
 * An event sent over EventBus to the screens that register for it: a code saying what happened and
 * its data.
 */
public class EventCenter<T> {

    public final int eventCode;
    public final T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }
}
