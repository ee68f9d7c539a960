/*
 * Lets any number of global monitors observe every DefaultWindow: its construction, becoming or
 * ceasing to be the current window in AbstractWindowManager, and each layout pass. The monitor
 * list is static and shared by all instances, so a monitor added once hears from every window. A
 * window built before a monitor was added never reports its creation to that monitor.
 */
package com.yy.framework.core.ui;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The usual window; every DefaultWindow tells the global monitors when it is created, shown,
 * hidden and laid out.
 */
public class DefaultWindow extends AbstractWindow {

    /**
     * Copy-on-write, so a callback may add or remove monitors without breaking the loop in
     * progress; that loop keeps the list as it was when it began.
     */
    private static final List<IGlobalWindowMonitor> sMonitors = new CopyOnWriteArrayList<>();

    public DefaultWindow(Context context, String name) {
        super(context, name);
        // This runs inside the constructor, so monitors receive a window whose subclass
        // constructor has not finished yet.
        for (IGlobalWindowMonitor monitor : sMonitors) {
            monitor.onWindowCreate(this);
        }
    }

    public static void addGlobalMonitor(IGlobalWindowMonitor monitor) {
        if (!sMonitors.contains(monitor)) {
            sMonitors.add(monitor);
        }
    }

    public static void removeGlobalMonitor(IGlobalWindowMonitor monitor) {
        sMonitors.remove(monitor);
    }

    @Override
    protected void onShown() {
        for (IGlobalWindowMonitor monitor : sMonitors) {
            monitor.onShown(this);
        }
    }

    @Override
    protected void onHidden() {
        for (IGlobalWindowMonitor monitor : sMonitors) {
            monitor.onHidden(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, so monitors are told once the children are already placed.
        for (IGlobalWindowMonitor monitor : sMonitors) {
            monitor.onLayout(changed, left, top, right, bottom);
        }
    }

    public interface IGlobalWindowMonitor {
        void onWindowCreate(DefaultWindow window);

        void onShown(DefaultWindow window);

        void onHidden(DefaultWindow window);

        void onLayout(boolean changed, int left, int top, int right, int bottom);
    }
}
