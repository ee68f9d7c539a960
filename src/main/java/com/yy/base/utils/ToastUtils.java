package com.yy.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.yy.base.taskexecutor.YYTaskExecutor;

/** Toasts that may be asked for from any thread; they are shown on the main thread. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, so the toast is built inside the runnable
        // and never on the calling thread.
        Runnable show = () -> Toast.makeText(context, text, duration).show();
        // On the main thread the toast is shown before this call returns instead of being posted.
        if (YYTaskExecutor.isMainThread()) {
            show.run();
        } else {
            YYTaskExecutor.postToMainThread(show);
        }
    }
}
