/*
 * Each check treats null the same as empty, so callers need no separate null test.
 */
package com.yy.base.utils;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness checks. */
public final class FP {

    private FP() {
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean empty(Object[] a) {
        return a == null || a.length == 0;
    }
}
