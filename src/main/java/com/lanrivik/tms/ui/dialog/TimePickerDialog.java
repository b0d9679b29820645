/*
 * Lets the user pick a date and then a time, and returns them both as a formatted string and as
 * separate numbers. init presets the pickers and copies their values into the fields. The pickers'
 * change callbacks keep the fields current, and ok builds the result from the fields alone.
 */
package com.lanrivik.tms.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lanrivik.tms.R;

import java.util.Date;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.util.date.DateUtil;

public class TimePickerDialog extends BaseDialogFragment implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, View.OnClickListener {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private Button okBtn;
    private Button cancelBtn;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * initDate chooses the preset date; when it is null the picker starts at today.
     */
    private Date initDate;
    private Date startDate;
    private Date endDate;

    public void setInitDate(Date initDate) {
        this.initDate = initDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Stores endDate and, once the views exist, resets the date picker to today with this dialog
     * as its listener again.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        if (datePicker != null) {
            datePicker.init(DateUtil.getYear(new Date()), DateUtil.getMonth(new Date()) - 1, DateUtil.getDay(new Date()), this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_time_picker;
    }

    @Override
    public void findViews() {
        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        okBtn = findViewById(R.id.ok);
        cancelBtn = findViewById(R.id.cancel);
    }

    @Override
    public void init() {
        if (initDate != null) {
            // DatePicker months run 0-11, so the 1-based month from DateUtil is shifted down by
            // one.
            datePicker.init(DateUtil.getYear(initDate), DateUtil.getMonth(initDate) - 1, DateUtil.getDay(initDate), this);
        } else {
            datePicker.init(DateUtil.getYear(new Date()), DateUtil.getMonth(new Date()) - 1, DateUtil.getDay(new Date()), this);
        }
        // init fires no callback, so the preset date and time are taken here.
        year = datePicker.getYear();
        month = datePicker.getMonth() + 1;
        day = datePicker.getDayOfMonth();
        hour = timePicker.getCurrentHour();
        minute = timePicker.getCurrentMinute();
    }

    @Override
    public void bundleListener() {
        // The date listener is not set here; it is attached through datePicker.init, whose last
        // argument is this dialog.
        timePicker.setOnTimeChangedListener(this);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;
        // Any date change hides the date picker and shows the time picker, so choosing a day moves
        // the user on to picking the time.
        datePicker.setVisibility(View.GONE);
        timePicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        // Seconds are not picked; this field is only ever set to 0.
        this.second = 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.ok) {
            Intent intent = new Intent();
            // Single digits get a leading zero. For example, month 3, day 7, hour 9 and minute 5
            // give "-03-07 09:05:00" after the year, and seconds are always written as 00.
            String minuteStr = minute < 10 ? "0" + minute : "" + minute;
            String hourStr = hour < 10 ? "0" + hour : "" + hour;
            String dayStr = day < 10 ? "0" + day : "" + day;
            String monthStr = month < 10 ? "0" + month : "" + month;
            String time = year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minuteStr + ":00";
            intent.putExtra("time", time);
            // The numeric extras carry the same 1-based month as the string.
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            intent.putExtra("day", day);
            intent.putExtra("hour", hour);
            intent.putExtra("minute", minute);
            intent.putExtra("second", second);
            setResult(Activity.RESULT_OK, intent);
            dismiss();
        }
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }
}
