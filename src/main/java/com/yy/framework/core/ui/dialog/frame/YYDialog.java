package com.yy.framework.core.ui.dialog.frame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog window: DialogLinkManager shows every BaseDialog in one of these.
 */
public class YYDialog extends Dialog {

    public YYDialog(Context context) {
        // Uses the default dialog theme of context.
        super(context);
    }

    /** Base of the app's alert-style dialogs (own content view set through setView). */
    public static class YYAlertDialog extends AlertDialog {
        public YYAlertDialog(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
