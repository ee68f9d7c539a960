package com.yy.framework.core.ui.dialog.frame;

import android.app.Dialog;

/**
 * A dialog that DialogLinkManager can show: the manager makes a real android Dialog and hands it
 * to init, where the implementation sets its content view and listeners; the manager shows it after.
 */
public interface BaseDialog {

    /**
     * The dialog is new and not yet shown, so anything set here is in place for its first show.
     */
    void init(Dialog dialog);
}
