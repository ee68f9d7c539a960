/*
 * Builds its view in code when init is called: the message above one row of two equal-width
 * buttons. Every field is fixed at construction except the cancel listener.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.framework.core.ui.dialog.frame.BaseDialog;

/**
 * A message with an OK and a Cancel button, shown through DialogLinkManager. Either button closes
 * the dialog and tells the listener; back or an outside tap (as allowed) goes to the cancel
 * listener instead.
 */
public class OkCancelDialog implements BaseDialog {
    private final String mContent;
    private final String mOkText;
    private final String mCancelText;
    private final boolean mCancelable;
    private final boolean mCanceledOnTouchOutside;
    private final OkCancelDialogListener mListener;
    /**
     * The cancel listener is read only in init, so setting it after init does not reach a dialog
     * that has already been set up.
     */
    private DialogInterface.OnCancelListener mCancelListener;

    public OkCancelDialog(String content, String okText, String cancelText, boolean cancelable,
                          boolean canceledOnTouchOutside, OkCancelDialogListener listener) {
        mContent = content;
        mOkText = okText;
        mCancelText = cancelText;
        mCancelable = cancelable;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        mListener = listener;
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public void init(final Dialog dialog) {
        Context context = dialog.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(context);
        content.setText(mContent);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        // Cancel is added before OK, so in the row's default horizontal order it sits at the start
        // and OK at the end.
        addButton(buttons, mCancelText, dialog, false);
        addButton(buttons, mOkText, dialog, true);
        dialog.setContentView(root);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // A null listener is handed on as is. dismiss() does not fire the cancel listener, so a
        // button tap never reaches it as well as mListener.
        dialog.setOnCancelListener(mCancelListener);
    }

    /**
     * Adds one button to parent. The ok flag decides whether its tap calls onOk or onCancel.
     */
    private void addButton(LinearLayout parent, String text, final Dialog dialog, final boolean ok) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closing when the listener runs.
                // With no listener, the tap only closes it.
                dialog.dismiss();
                if (mListener != null) {
                    if (ok) {
                        mListener.onOk();
                    } else {
                        mListener.onCancel();
                    }
                }
            }
        });
        // A width of 0 with a weight of 1 gives each button an equal share of the row's width,
        // whatever its text length.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
