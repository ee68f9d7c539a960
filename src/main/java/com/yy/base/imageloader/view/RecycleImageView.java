package com.yy.base.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's ImageView; it may refuse the automatic move of its images to WEBP.
 */
public class RecycleImageView extends ImageView {

    /**
     * Starts true: images may be moved to WEBP unless this view turns it off.
     */
    private boolean mAutoTransformToWebp = true;

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean autoTransformToWebp() {
        return mAutoTransformToWebp;
    }

    /**
     * Only the flag is stored; it applies to loads that read it after the change.
     */
    public void setAutoTransformToWebp(boolean autoTransform) {
        mAutoTransformToWebp = autoTransform;
    }
}
