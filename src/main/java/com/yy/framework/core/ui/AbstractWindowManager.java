package com.yy.framework.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the windows of an activity as a stack; the top one is the current window. Above the
 * windows lies the ext layer, for floating content (such as the screenshot popup) that stays over
 * whatever window is shown.
 */
public class AbstractWindowManager {

    private final FrameLayout mWindowLayer;
    private final FrameLayout mExtLayer;
    private final List<AbstractWindow> mWindows = new ArrayList<>();

    /** Puts its layers into the activity as the content view. */
    public AbstractWindowManager(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        mWindowLayer = new FrameLayout(activity);
        mExtLayer = new FrameLayout(activity);
        // Views added later draw on top, so the ext layer, added after the window layer, stays
        // above every window.
        root.addView(mWindowLayer, match());
        root.addView(mExtLayer, match());
        activity.setContentView(root);
    }

    /** Pushes the window and makes it current; the former current window is hidden. */
    public void showWindow(AbstractWindow window) {
        AbstractWindow last = getCurrentWindow();
        // Showing the current window again does nothing, so it never gets onHidden and onShown
        // back to back.
        if (last == window) {
            return;
        }
        if (last != null) {
            last.setVisibility(View.GONE);
            last.onHidden();
        }
        // Removing the window first moves an already stacked window to the top instead of listing
        // it twice.
        mWindows.remove(window);
        mWindows.add(window);
        // A window already in the layer is reused rather than added again, which would throw.
        if (window.getParent() == null) {
            mWindowLayer.addView(window, match());
        }
        window.setVisibility(View.VISIBLE);
        // Brings a reused window above its siblings in the window layer.
        window.bringToFront();
        window.onShown();
    }

    public AbstractWindow getCurrentWindow() {
        return mWindows.isEmpty() ? null : mWindows.get(mWindows.size() - 1);
    }

    public void addExtLayerContent(View view) {
        // A view that already has a parent is ignored, so adding the same view twice does not
        // throw.
        if (view.getParent() == null) {
            mExtLayer.addView(view);
        }
    }

    public void removeExtLayerContent(View view) {
        mExtLayer.removeView(view);
    }

    private static ViewGroup.LayoutParams match() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
