package com.yy.framework.core;

/** A message posted through NotificationCenter; id is one of NotificationDef. */
public class Notification {
    public final int id;

    private Notification(int id) {
        this.id = id;
    }

    /**
     * Always returns a new instance and nothing is pooled, so a notification may be kept after
     * delivery.
     */
    public static Notification obtain(int id) {
        return new Notification(id);
    }
}
