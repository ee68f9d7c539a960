package com.yy.base.event.kvo;

/**
 * What an observer method receives: the source, the field name and its old and new values.
 */
public class KvoEventIntent {
    private final KvoSource mSource;
    private final String mName;
    private final Object mOldValue;
    private final Object mNewValue;

    /**
     * Package-private, so only this package creates these.
     */
    KvoEventIntent(KvoSource source, String name, Object oldValue, Object newValue) {
        mSource = source;
        mName = name;
        mOldValue = oldValue;
        mNewValue = newValue;
    }

    public KvoSource source() {
        return mSource;
    }

    public String name() {
        return mName;
    }

    /**
     * Null on the first call after binding, which carries the current value as newValue.
     */
    public Object oldValue() {
        return mOldValue;
    }

    public Object newValue() {
        return mNewValue;
    }
}
