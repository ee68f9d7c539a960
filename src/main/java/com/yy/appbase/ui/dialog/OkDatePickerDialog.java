/*
 * Shows a date picker inside a custom dialog with its own OK and Cancel buttons, and reports the
 * result through ISelectCallBack. The constructor inflates the layout, seeds the picker, then
 * collects its NumberPicker spinners into mPickers, which setDividerColor and setPickerMargin
 * iterate afterwards. OK builds a year-month-day string, may refuse it with a toast, else calls
 * onDateSet; Cancel calls onCancel; either then dismisses. The picker's year, month and day
 * survive instance-state save and restore.
 */
package com.yy.appbase.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.yy.appbase.R;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DateUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.ui.dialog.frame.YYDialog.YYAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class OkDatePickerDialog  extends YYAlertDialog
        implements DatePicker.OnDateChangedListener, View.OnClickListener {

    private static final String TAG = "OkDatePickerDialog";
    /**
     * Filled by findNumberPicker; it stays empty or partly filled when the view lookup fails, and
     * the styling methods then touch fewer spinners.
     */
    private ArrayList<NumberPicker> mPickers;
    private HDatePicker mDatePicker;
    private YYTextView okBtn;
    private YYTextView cancelBtn;
    private final ISelectCallBack mDateSetListener;
    /**
     * While false, OK refuses any date for which DateUtils.before reports true.
     */
    private boolean mCanChooseFuture = false;

    private static final int DEFAULT_THEME = AlertDialog.THEME_HOLO_LIGHT;

    public interface ISelectCallBack extends DatePickerDialog.OnDateSetListener {
        void onCancel();
    }

    public OkDatePickerDialog(Context context, int themeResId, @Nullable ISelectCallBack listener) { // 2000-1-1
        this(context, themeResId, listener, null, 2000, 0, 1);
    }

    private OkDatePickerDialog(@NonNull Context context,
                               @StyleRes int themeResId, @Nullable ISelectCallBack listener,
                               @Nullable Calendar calendar, int year, int month, int dayOfMonth) {
        super(context, OkDatePickerDialog.resolveDialogTheme(context, themeResId));

        // Dialog.getContext returns the themed context, so the layout inflates with the resolved
        // theme.
        final Context themeContext = getContext();
        mDateSetListener = listener;


        try {
            final LayoutInflater inflater = LayoutInflater.from(themeContext);

            final View view = inflater.inflate(R.layout.okdate_picker_dialog, null);
            setView(view);


            // A calendar overrides the numeric date. Its MONTH is 0-based like the picker's, so no
            // offset is needed; the public constructor passes null and keeps month 0.
            if (calendar != null) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            }

            mDatePicker = view.findViewById(R.id.date_picker);
            okBtn = view.findViewById(R.id.date_picker_ok);
            cancelBtn = view.findViewById(R.id.date_picker_cancel);

            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);

            // The dialog registers itself here as the date-change listener, which onDateChanged
            // relies on.
            mDatePicker.init(year, month, dayOfMonth, this);
            findNumberPicker();
            setDividerColor(ResourceUtils.getColor(R.color.date_packer_ok));
            setPickerMargin(ResourceUtils.getDimen(R.dimen.dialog_data_pick_topmargin), ResourceUtils.getDimen(R.dimen.dialog_data_pick_leftmargin));
        } catch (IllegalArgumentException e) {
            MLog.error(TAG, "OkDatePickerDialog init error : " +e.toString());
            ToastUtils.showToast(context, R.string.tips_unknown_error);
        }
    }

    public void setCanChooseFuture(boolean canChooseFuture) {
        mCanChooseFuture = canChooseFuture;
    }

    /**
     * Tries "yyyy-MM-dd" first and the spaced "yyyy - MM - dd" second. For example, "1995-07-20"
     * sets year 1995, month 6 and day 20. A string neither pattern parses leaves the picker
     * unchanged.
     */
    public void setLastDate(String date) {
        Date birth = DateUtils.getDateFromStr(date, "yyyy-MM-dd");
        if (birth == null) {
            birth = DateUtils.getDateFromStr(date, "yyyy - MM - dd");
        }
        Calendar calendar = Calendar.getInstance();
        if (null != calendar && null != birth) {
            calendar.setTime(birth);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) ;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            mDatePicker.init(year, month, dayOfMonth, this);
        }
    }

    /**
     * @return The {@link DatePicker} contained in this dialog.
     */
    public DatePicker getDatePicker() {
        return mDatePicker;
    }


    /**
     * Both bounds are epoch milliseconds; the minimum is set before the maximum.
     */
    public void setSelectRange(long start, long end) {
        setMinDate(start);
        setMaxDate(end);
    }

    /**
     * Sets the min date shown by the picker.
     *
     * @param start the minDate in milliseconds
     */
    public void setMinDate(long start) {
        mDatePicker.setMinDate(start);
    }

    /**
     * Sets the max date shown by the picker.
     *
     * @param end the maxDate in ms
     */
    public void setMaxDate(long end) {
        mDatePicker.setMaxDate(end);
    }


    private void findNumberPicker(){
        mPickers = new ArrayList<>();
        try {
            // From Lollipop on, spinners are found by position: the picker's first child holds a
            // row whose children are taken as NumberPickers in layout order. A different tree
            // throws a cast exception that is logged below and can leave the list partly filled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LinearLayout llFirst = (LinearLayout)mDatePicker.getChildAt(0);
                LinearLayout spinners = (LinearLayout)llFirst.getChildAt(0);
                for (int i = 0; i < spinners.getChildCount(); i++) {
                    NumberPicker picker = (NumberPicker)spinners.getChildAt(i);
                    mPickers.add(i, picker);
                }
            } else {
                // Before Lollipop, DatePicker's private day, month and year fields are read by
                // reflection.
                Class<DatePicker> c = DatePicker.class;
                View  daySpinner = null;
                View  monthSpinner = null;
                View  yearSpinner = null;

                Field fd = c.getDeclaredField("mDayPicker");
                Field fm = c.getDeclaredField("mMonthPicker");
                Field fy = c.getDeclaredField("mYearPicker");


                if (null != fd && null != fm && null != fy) {
                    fd.setAccessible(true);
                    fm.setAccessible(true);
                    fy.setAccessible(true);

                    daySpinner = (View) fd.get(mDatePicker);
                    monthSpinner = (View) fm.get(mDatePicker);
                    yearSpinner = (View) fy.get(mDatePicker);
                }

                if (null == daySpinner
                    || null == monthSpinner
                    || null == yearSpinner) {
                    return;
                }

                // The day spinner is hidden but still added, so it is styled as well. All three
                // are added, in day, month, year order, only when each one is a NumberPicker.
                daySpinner.setVisibility(View.GONE); // 隐藏
                if (daySpinner instanceof NumberPicker
                    && monthSpinner instanceof NumberPicker
                    && yearSpinner instanceof NumberPicker) {
                    mPickers.add((NumberPicker)daySpinner);
                    mPickers.add((NumberPicker)monthSpinner);
                    mPickers.add((NumberPicker)yearSpinner);
                }
            }
        } catch (Exception ex) {
            MLog.error(TAG, ex);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void setPickerMargin(int topMargin, int leftMargin) {
        for (NumberPicker picker : mPickers) {
            if (picker != null) {
                LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) picker.getLayoutParams();
                // The bottom margin is half the top one by integer division: a top of 20 gives 10,
                // and a top of 15 gives 7.
                lps.setMargins(0, topMargin, 0, topMargin/2);
                // Start and end margins exist only from API 17, so older devices keep only the
                // vertical margins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    lps.setMarginStart(leftMargin);
                    lps.setMarginEnd(leftMargin);
                }
                picker.setLayoutParams(lps);
            }
        }
    }


    public void setDividerColor(int color) {
        for(int i =0; i < mPickers.size(); i++) {
            NumberPicker picker = mPickers.get(i);
            try {
                //Field类型可以用来获取和设置类的字段    mSelectionDivider
                Field pf = NumberPicker.class.getDeclaredField("mSelectionDivider");
                pf.setAccessible(true);//对于私有字段，需取消默认检查
                pf.set(picker, new ColorDrawable(color));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ResourceType")
    @StyleRes
    static int resolveDialogTheme(@NonNull Context context, @StyleRes int themeResId) {
        // A theme id of 0 maps to the holo light dialog theme instead of a resource.
        if (themeResId == 0) {
            return DEFAULT_THEME;
        } else {
            return themeResId;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Re-inits with the reported date and this dialog as listener again; the picker already
        // shows these values.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        final Bundle state = super.onSaveInstanceState();
        // Keys "y", "MMMM" and "d" hold the year, the 0-based month and the day;
        // onRestoreInstanceState reads the same keys.
        state.putInt("y",mDatePicker.getYear());
        state.putInt("MMMM",mDatePicker.getMonth());
        state.putInt("d",mDatePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A key missing from the bundle reads as 0.
        final int year = savedInstanceState.getInt("y");
        final int month = savedInstanceState.getInt("MMMM");
        final int day = savedInstanceState.getInt("d");
        mDatePicker.init(year, month, day, this);
    }

    /**
     * Closes with dismiss only and never calls the superclass cancel, so both buttons and every
     * other caller of cancel end the same way.
     */
    public void cancel() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener, OK and Cancel only dismiss.
        if (id == R.id.date_picker_ok) {
            // Clearing focus forces the dialog to commit any pending
            // changes, e.g. typed text in a NumberPicker.
            if (null != mDateSetListener) {
                mDatePicker.clearFocus();
                // The picker's month is 0-based, so both the string and onDateSet get it plus one:
                // picker month 0 becomes 1. Listeners therefore receive months 1 to 12, unlike the
                // picker.
                int m = mDatePicker.getMonth() +1;
                String birthday = mDatePicker.getYear()+ "-"  + m + "-" + mDatePicker.getDayOfMonth();
                // The date string is not zero-padded, e.g. "2000-1-5"; the toast path blocks the
                // callback and keeps the dialog open, so the user can pick again.
                if (DateUtils.before(birthday) && !mCanChooseFuture) {
                    ToastUtils.showToast(getContext(), ResourceUtils.getString(R.string.toast_after_now), Toast.LENGTH_SHORT);
                    return;
                } else{
                    mDateSetListener.onDateSet(mDatePicker, mDatePicker.getYear(), m, mDatePicker.getDayOfMonth());
                }
            }
        } else if (id == R.id.date_picker_cancel) {
            if (null != mDateSetListener) {
                mDatePicker.clearFocus();
                mDateSetListener.onCancel();
            }
        }
        // Every other click on either button dismisses the dialog.
        cancel();
    }
}
