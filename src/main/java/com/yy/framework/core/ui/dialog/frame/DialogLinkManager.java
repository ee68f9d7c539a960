package com.yy.framework.core.ui.dialog.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows BaseDialogs over a context (normally an activity), one at a time: showing a dialog
 * dismisses the one this manager showed before.
 */
public class DialogLinkManager {

    private final Context mContext;
    private Dialog mCurrent;

    public DialogLinkManager(Context context) {
        mContext = context;
    }

    /** Does nothing while the activity is finishing, since a dialog cannot be added to it then. */
    public void showDialog(BaseDialog dialog) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Only the last dialog this manager made is dismissed; dialogs shown in other ways stay
        // open.
        if (mCurrent != null && mCurrent.isShowing()) {
            mCurrent.dismiss();
        }
        mCurrent = new YYDialog(mContext);
        // init runs before show, so the content view is in place when the window first appears.
        dialog.init(mCurrent);
        mCurrent.show();
    }
}
