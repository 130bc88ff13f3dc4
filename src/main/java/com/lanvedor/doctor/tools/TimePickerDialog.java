/*
 * Shows a bottom dialog with a date picker and a time picker, and reports the confirmed
 * minute-precision time to an OnTimePickerListener. One shared instance comes from getInstance,
 * and createTimePickerDialog must run before showTimePicker or setDateMin because those use the
 * views it inflates. showTimePicker loads a start time into the fields and pickers, and the picker
 * listeners keep the fields current. The confirm button rebuilds the time from the pickers, checks
 * it against the start time when the type is FROM_TIME, then calls back. unBind drops the shared
 * instance, so the next getInstance builds a new one that needs createTimePickerDialog again.
 */
package com.lanvedor.doctor.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lanvedor.doctor.R;
import com.lanvedor.doctor.bridge.OnTimePickerListener;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.widget.dialog.DialogCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * show time picker
 */

public class TimePickerDialog {
    public static final String TAG = "TimePickerDialog";
    /**
     * Type codes handed back unchanged in onCallBack; of the three, only FROM_TIME makes confirm
     * reject a time that is not after the start time.
     */
    public static final int START_TIME = 0x46;
    public static final int FROM_TIME = START_TIME + 5;
    public static final int OFF_TIME = START_TIME + 10;

    /** View */
    private View dateView;
    private DatePicker mDate;
    private TimePicker mTime;
    private Button mDateCancel;
    private Button mDateConfirm;

    private OnTimePickerListener onTimePickerListener;

    private Dialog mDateDialog;
    /**
     * Picker state shared by showTimePicker, both picker listeners and the confirm handler; month
     * is 0-based when showTimePicker or the date listener writes it, and 1-based after confirm
     * rewrites it for the text it builds.
     */
    private int year;//整型数据
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * The millisecond time last passed to showTimePicker, compared against the confirmed time when
     * the type is FROM_TIME.
     */
    private long startLong;
    /**
     * Unpadded text of that start time, e.g. "2020-3-5 9:7", which is what onFail receives.
     */
    private String startString;
    private int type;

    private static TimePickerDialog instance = null;

    /**
     * Creates the instance lazily; synchronized so concurrent first calls share one object.
     */
    public static synchronized TimePickerDialog getInstance() {
        if (instance == null) {
            instance = new TimePickerDialog();
        }
        return instance;
    }

    private TimePickerDialog() {

    }

    public void showTimePicker(long time,int type) {
        // Splitting the formatted text on "-" yields five numeric parts in the default time zone,
        // e.g. a time at 2020-03-05 09:07 gives "2020-03-05-09-07", then year 2020, month 2
        // (0-based for DatePicker), day 5, hour 9, minute 7, rebuilt below as "2020-3-5 9:7".
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        startLong =  time;
        startString = sdr.format(new Date(time));
        String times[] = startString.split("-");
        year = Integer.valueOf(times[0]);
        month = (Integer.valueOf(times[1])) - 1;
        day = Integer.valueOf(times[2]);
        hour = Integer.valueOf(times[3]);
        minute = Integer.valueOf(times[4]);
        startString = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
        this.type = type;
        // The pickers show the given time, so confirming without moving them gives it back. The
        // time picker's listener rewrites both fields, so it is set from the split text.
        mDate.updateDate(year, month, day);
        mTime.setCurrentHour(Integer.valueOf(times[3]));
        mTime.setCurrentMinute(Integer.valueOf(times[4]));
        mDateDialog.show();
    }

    public void createTimePickerDialog(Context context) {
        dateView = LayoutInflater.from(context).inflate(R.layout.dialog_datepicker, null);
        mDate = (DatePicker) dateView.findViewById(R.id.date_picker);
        mTime = (TimePicker) dateView.findViewById(R.id.time_picker);
        mDateCancel = (Button) dateView.findViewById(R.id.date_cancel);
        mDateConfirm = (Button) dateView.findViewById(R.id.date_confirm);

        mDateDialog = DialogCreator.createNormalDialog(context, dateView, DialogCreator.Position.BOTTOM);

        mDate.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止弹出软键盘
        mTime.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止弹出软键盘

        // Init uses whatever the date fields hold at this point, which is zero on a fresh
        // instance; showTimePicker sets the real date later through updateDate.
        mDate.init(year, month, day, new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // Qualified with TimePickerDialog.this because the parameter names shadow the
                // fields.
                TimePickerDialog.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;
                LogUtils.d(TAG, "您选择的日期：" + year + "年  " + monthOfYear + "月  " + dayOfMonth + "日");
            }
        });

        mTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                TimePickerDialog.this.minute = minute;
                LogUtils.d(TAG, "您选择的时间：" + hourOfDay + "时  " + minute + "分");
            }
        });

        // Cancel only dismisses; the fields keep any values the pickers wrote.
        mDateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDateDialog.dismiss();
            }
        });

        mDateConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the pickers directly rather than the fields, and adds 1 to the month
                    // for the text form.
                    year = mDate.getYear();
                    month = mDate.getMonth() + 1;
                    day = mDate.getDayOfMonth();
                    hour = mTime.getCurrentHour();
                    minute = mTime.getCurrentMinute();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Builds unpadded text such as "2020-3-5 9:7"; SimpleDateFormat accepts
                    // numbers with fewer digits than the pattern, and the parsed Date has zero
                    // seconds and milliseconds.
                    String time = year + "-" + month  + "-"  + day  + " "  + hour  + ":"  + minute;

                    Date date = sdf.parse(time);
                    long resultTime = date.getTime();

                    // For FROM_TIME the confirmed time must be strictly after startLong, and
                    // because resultTime drops seconds, picking the start minute itself fails: a
                    // start of 09:07:30 and a pick of 09:07 gives 09:07:00, which is not later, so
                    // onFail gets startString and the dialog stays open. The listener must be set
                    // before the user confirms.
                    if (type == FROM_TIME && startLong >= resultTime) {
                        onTimePickerListener.onFail(startString);
                    } else {
                        // Dismisses before calling back, and the callback receives the same text
                        // that was parsed.
                        mDateDialog.dismiss();
                        onTimePickerListener.onCallBack(type,time, resultTime);

                        LogUtils.d(TAG, "您选择的日期：" + year + "年  " + (month ) + "月  " + day + "日" + hour + "时" + minute + "分");
                    }
                } catch (ParseException e) {
                    // On a parse failure the trace is only printed; the dialog stays open and no
                    // callback runs.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setOnTimePickerListener(OnTimePickerListener onTimePickerListener) {
        this.onTimePickerListener = onTimePickerListener;
    }

    public void setDateMin(long minTime) {
        // Integer division truncates to whole seconds, e.g. 1234567 becomes 1234000, before it is
        // set as the picker's minimum date.
        long dateMin = minTime / 1000 * 1000;
        mDate.setMinDate(dateMin);
    }

    public void unBind() {
        // Only the view and the static instance are cleared; a caller that still holds this object
        // keeps its dialog and listener.
        dateView = null;
        instance = null;
    }
}
