package com.yy.framework.core.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A full-screen page shown by AbstractWindowManager, known by its name (see WindowNameDef).
 */
public abstract class AbstractWindow extends FrameLayout {

    /**
     * Set once at construction and never changed.
     */
    private final String mName;

    /**
     * Subclasses may override onShown and onHidden; the base versions do nothing.
     */
    public AbstractWindow(Context context, String name) {
        super(context);
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** Called by the manager when this window becomes the current one. */
    protected void onShown() {
    }

    /** Called by the manager when this window stops being the current one. */
    protected void onHidden() {
    }
}
