package com.yy.base.event.kvo.helper;

import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.KvoSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Connects the KvoMethodAnnotation methods of one target object (its class and superclasses) to
 * sources. Each annotated method is called once with the current value when bound, then on every
 * change.
 */
public class KvoBinder {

    private final Object mTarget;
    private final List<KvoSource> mSources = new ArrayList<>();

    public KvoBinder(Object target) {
        mTarget = target;
    }

    /**
     * Binds the target to this source, first unbinding any source of the same class bound
     * before, so only one source per class stays connected. Binding the same source again does
     * nothing.
     */
    public synchronized void singleBindSourceTo(KvoSource source) {
        // Iterates over a copy because a bound source of the same class is removed from mSources
        // inside the loop.
        for (KvoSource bound : new ArrayList<>(mSources)) {
            if (bound == source) {
                // The invariant of one source per class means a source equal to the argument
                // cannot follow another of its class, so returning here skips no unbinding.
                return;
            }
            if (bound.getClass() == source.getClass()) {
                bound.removeBindings(mTarget);
                mSources.remove(bound);
            }
        }
        mSources.add(source);
        for (Class<?> c = mTarget.getClass(); c != null; c = c.getSuperclass()) {
            // getDeclaredMethods also lists private methods, which is why setAccessible is needed
            // before binding.
            for (Method method : c.getDeclaredMethods()) {
                KvoMethodAnnotation annotation = method.getAnnotation(KvoMethodAnnotation.class);
                // Only methods whose annotation's sourceClass accepts this source are bound, so
                // one target can hold methods for several source types.
                if (annotation != null && annotation.sourceClass().isInstance(source)) {
                    method.setAccessible(true);
                    source.addBinding(annotation.name(), mTarget, method);
                }
            }
        }
    }

    /**
     * Unbinds the target from every source it was bound to. A later singleBindSourceTo starts from
     * an empty list.
     */
    public synchronized void clearAllKvoConnections() {
        for (KvoSource source : mSources) {
            source.removeBindings(mTarget);
        }
        mSources.clear();
    }
}
