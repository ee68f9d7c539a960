package com.yy.appbase.service;

import androidx.annotation.Nullable;

import com.yy.appbase.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process-wide service registry. The app puts in its implementation of each service interface
 * (IUserInfoService, IHomeService ...) with setService; library code looks them up or waits for them.
 */
public final class ServiceManagerProxy {
    private static final ServiceManagerProxy sInstance = new ServiceManagerProxy();

    private final Map<Class<?>, Object> mServices = new HashMap<>();
    /**
     * Holds callbacks for services not put in yet, by class. An entry goes away when its service
     * arrives.
     */
    private final Map<Class<?>, List<Callback<?>>> mWaiting = new HashMap<>();

    private ServiceManagerProxy() {
    }

    public static ServiceManagerProxy getInstance() {
        return sInstance;
    }

    /** The same registry as getInstance(). */
    @Nullable
    public static ServiceManagerProxy getServiceManager() {
        return sInstance;
    }

    /** The implementation put in for clazz, or null when there is none. */
    public synchronized <T> T getService(Class<T> clazz) {
        return clazz.cast(mServices.get(clazz));
    }

    /**
     * Hands the service of clazz to callback once: at once when it is there, otherwise when
     * setService puts it in. The callback runs on the thread of that call.
     */
    public <T> void observeService(Class<T> clazz, Callback<T> callback) {
        T service;
        synchronized (this) {
            service = getService(clazz);
            if (service == null) {
                List<Callback<?>> list = mWaiting.get(clazz);
                if (list == null) {
                    list = new ArrayList<>();
                    mWaiting.put(clazz, list);
                }
                list.add(callback);
                return;
            }
        }
        // Called outside the lock, so a callback may call back into the registry without other
        // threads blocking on it.
        callback.onResponse(service);
    }

    /** Puts in (or, with null, removes) the implementation of clazz and serves those waiting for it. */
    @SuppressWarnings("unchecked")
    public <T> void setService(Class<T> clazz, @Nullable T service) {
        List<Callback<?>> waiting;
        synchronized (this) {
            if (service == null) {
                // Removing leaves the waiters alone; they are served by the next setService of
                // clazz.
                mServices.remove(clazz);
                return;
            }
            mServices.put(clazz, service);
            // Waiters are taken out under the lock and served outside it, so each callback runs
            // exactly once.
            waiting = mWaiting.remove(clazz);
        }
        if (waiting != null) {
            for (Callback<?> callback : waiting) {
                ((Callback<T>) callback).onResponse(service);
            }
        }
    }
}
