package com.yy.framework.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers a notification to every INotify registered for its id, synchronously on the caller's
 * thread (callers post to the main thread themselves where needed).
 */
public class NotificationCenter {

    private static final NotificationCenter sGlobal = new NotificationCenter();

    /**
     * The concurrent map and copy-on-write lists let observers register or unregister from any
     * thread, even during delivery. A delivery in progress sees the list as it was when it began.
     */
    private final Map<Integer, List<INotify>> mObservers = new ConcurrentHashMap<>();

    public static NotificationCenter getGlobalInstance() {
        return sGlobal;
    }

    public void register(int id, INotify observer) {
        List<INotify> list = mObservers.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        // An observer registered twice for one id is kept once, so it is notified once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void unregister(int id, INotify observer) {
        List<INotify> list = mObservers.get(id);
        if (list != null) {
            // The emptied list stays in the map. Unregistering an observer that was never
            // registered does nothing.
            list.remove(observer);
        }
    }

    public void notify(Notification notification) {
        List<INotify> list = mObservers.get(notification.id);
        if (list != null) {
            for (INotify observer : list) {
                // An exception thrown by an observer stops delivery to the remaining observers and
                // reaches the caller.
                observer.notify(notification);
            }
        }
    }
}
