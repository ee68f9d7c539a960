/*
 * A plain DatePicker subclass whose only constructor takes an attribute set, so it is built
 * through layout inflation.
 */
package com.yy.appbase.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * The date picker of OkDatePickerDialog's layout.
 */
public class HDatePicker extends DatePicker {

    public HDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
