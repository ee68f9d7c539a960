package com.yy.base.event.kvo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of observable objects. Fields marked with KvoFieldAnnotation are written through setValue,
 * which calls the observer methods bound to that field name (synchronously, on the caller's
 * thread) when a new value is set.
 */
public class KvoSource {

    /**
     * Copy-on-write lets notifying run without a lock while observers add or remove bindings.
     * Transient keeps the list out of serialization.
     */
    private final transient List<Binding> mBindings = new CopyOnWriteArrayList<>();

    /**
     * Sets the field annotated with the given name; bound observers hear of it unless the new value
     * is the very object the field already holds (an equal value may carry more, e.g. an NAB's
     * layer values).
     */
    public void setValue(String name, Object newValue) {
        Field field = findField(name);
        Object oldValue;
        synchronized (this) {
            try {
                // The read and the write share the lock, so concurrent setValue calls each see the
                // old value the other left behind.
                oldValue = field.get(this);
                field.set(this, newValue);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // The check is by identity, not equals: setting the same object again is silent, while an
        // equal new object notifies.
        if (oldValue != newValue) {
            // Observers run outside the lock, so other threads can call setValue meanwhile.
            notifyBindings(new KvoEventIntent(this, name, oldValue, newValue));
        }
    }

    /** Binds an observer method, then calls it once with the field's current value. */
    public void addBinding(String name, Object target, Method method) {
        // The binding is added before the read, so a change in between still reaches the observer,
        // which may then get the same value twice.
        mBindings.add(new Binding(name, target, method));
        Object value;
        synchronized (this) {
            try {
                value = findField(name).get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // The target method runs synchronously here, on the caller's thread.
        invoke(target, method, new KvoEventIntent(this, name, null, value));
    }

    /** Removes every observer method of the target. */
    public void removeBindings(Object target) {
        for (Binding binding : mBindings) {
            // Compared by identity, so an equal but different target keeps its bindings.
            if (binding.target == target) {
                // Removing while iterating is allowed, because the loop walks a snapshot.
                mBindings.remove(binding);
            }
        }
    }

    private void notifyBindings(KvoEventIntent intent) {
        for (Binding binding : mBindings) {
            if (binding.name.equals(intent.name())) {
                invoke(binding.target, binding.method, intent);
            }
        }
    }

    private static void invoke(Object target, Method method, KvoEventIntent intent) {
        try {
            method.invoke(target, intent);
        } catch (Exception e) {
            // A failing observer, including one that throws, stops the rest from hearing of the
            // change and reaches the setValue caller.
            throw new IllegalStateException("kvo method " + method + " failed", e);
        }
    }

    private Field findField(String name) {
        // Walks up to the superclasses on every call, so fields declared in a base class are found
        // too.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                KvoFieldAnnotation annotation = field.getAnnotation(KvoFieldAnnotation.class);
                if (annotation != null && annotation.name().equals(name)) {
                    // Private fields need this before get and set.
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("no kvo field " + name + " in " + getClass().getName());
    }

    private static final class Binding {
        final String name;
        final Object target;
        final Method method;

        Binding(String name, Object target, Method method) {
            this.name = name;
            this.target = target;
            this.method = method;
        }
    }
}
