package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's TextView: reports its window's visibility to IRecycleView listeners.
 */
public class YYTextView extends TextView implements IRecycleView {

    private final List<IRecycleViewCallback> mListeners = new CopyOnWriteArrayList<>();

    public YYTextView(Context context) {
        super(context);
    }

    public YYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addListener(IRecycleViewCallback listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        for (IRecycleViewCallback listener : mListeners) {
            if (visibility == View.VISIBLE) {
                listener.onWindowRealVisible(this);
            } else {
                listener.onWindowInvisible(this);
            }
        }
    }
}
