package com.yy.framework.core;

/** Receives the notifications it registered for in NotificationCenter. */
public interface INotify {
    /**
     * Runs on the thread that called NotificationCenter.notify.
     */
    void notify(Notification notification);
}
