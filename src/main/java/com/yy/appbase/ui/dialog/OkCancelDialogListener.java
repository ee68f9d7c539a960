package com.yy.appbase.ui.dialog;

/**
 * The button pressed in an OkCancelDialog.
 */
public interface OkCancelDialogListener {
    void onOk();

    /**
     * Called for the Cancel button only; back and outside taps go to the dialog's cancel listener.
     */
    void onCancel();
}
