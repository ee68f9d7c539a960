package com.yy.appbase.screenshot;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The small popup showing a new screenshot. A tap on it reports (the stat and the listener's
 * ACTION_REPORT with the file) and closes it; the manager closes it on timeout. uid and type are
 * the manager's (it reports them itself).
 */
public class ScreenShotView extends FrameLayout {
    public static final int ACTION_REPORT = 1;

    private final String mPath;
    private final OnPushLayoutAnimateListener mAnimateListener;
    private ScreenShotManager.IScreenShotListener mScreenShotListener;

    public ScreenShotView(Context context, String path, long uid, int type, OnPushLayoutAnimateListener listener) {
        super(context);
        mPath = path;
        mAnimateListener = listener;
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // This is 96dp in pixels; at density 3 that is 288.
        image.setMaxWidth((int) (96 * context.getResources().getDisplayMetrics().density));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, a sixteenth of the pixels: 1080x2340 becomes 270x585,
        // still more than the 96dp width needs.
        options.inSampleSize = 4;
        image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        addView(image);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: the animate listener hears of the click, then the screenshot
                // listener gets the report and file, then the view exits.
                mAnimateListener.onReportClick();
                if (mScreenShotListener != null) {
                    mScreenShotListener.onScreenShotSuccess(ACTION_REPORT);
                    mScreenShotListener.onScreenShotImage(ACTION_REPORT, mPath);
                }
                mAnimateListener.onExit(ScreenShotView.this);
            }
        });
    }

    /**
     * May stay unset; a tap then only reports to the animate listener and exits.
     */
    public void setScreenShotListener(ScreenShotManager.IScreenShotListener listener) {
        mScreenShotListener = listener;
    }

    public void onTimeOutExit() {
        mAnimateListener.onExit(this);
    }

    public interface OnPushLayoutAnimateListener {
        void onExit(View toastView);

        void onReportClick();
    }
}
