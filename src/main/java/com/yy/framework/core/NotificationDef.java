package com.yy.framework.core;

/** Ids of the notifications posted through NotificationCenter. */
public final class NotificationDef {
    private NotificationDef() {
    }

    /**
     * Ids must stay distinct, because observers are keyed by the id alone.
     */
    public static final int N_NETWORK_STATE_CHANGE = 1;
    public static final int N_LOGIN_SUCCESS = 2;
    public static final int N_STARTUP_FINISHED = 3;
    public static final int N_PERFORMANCE_UPDATE = 4;
}
