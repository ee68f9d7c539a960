package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's TextView: reports changes of its window's visibility to IRecycleView listeners.
 */
public class YYTextView extends TextView implements IRecycleView {

    /**
     * Copy-on-write, so a listener may add listeners during a callback. The added ones are not
     * called for the change in progress.
     */
    private final List<IRecycleViewCallback> mListeners = new CopyOnWriteArrayList<>();
    /** The window visibility last reported; a view starts out as shown in a visible window. */
    private boolean mWindowInvisible;

    public YYTextView(Context context) {
        super(context);
    }

    public YYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addListener(IRecycleViewCallback listener) {
        // A listener added twice is still called only once per change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only changes are reported: being attached to an already visible window is not one.
        if ((visibility != View.VISIBLE) == mWindowInvisible) {
            return;
        }
        // The state flips before listeners run, so a visibility change they trigger is compared
        // with the new state.
        mWindowInvisible = !mWindowInvisible;
        for (IRecycleViewCallback listener : mListeners) {
            if (visibility == View.VISIBLE) {
                listener.onWindowRealVisible(this);
            } else {
                listener.onWindowInvisible(this);
            }
        }
    }
}
