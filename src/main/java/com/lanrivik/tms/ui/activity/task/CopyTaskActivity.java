/*
 * Shows a task-creation screen whose only active control is an end-time field. Tapping that field
 * opens TimePickerDialog, and the time text it returns through onDialogResult is written into the
 * time view. The back view closes the screen.
 */
package com.lanrivik.tms.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.dialog.TimePickerDialog;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseDialogFragment;

public class CopyTaskActivity extends BaseActivity implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener {

    /**
     * Request code that onDialogResult matches to recognise the time picker's answer.
     */
    private static final int REQUEST_CODE_END_TIME_DIALOG = 101;
    private View backView;
    private TextView titleView;
    private View endTimeView;
    private TimePickerDialog timePickerDialog;
    private TextView timeView;


    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        endTimeView = findViewById(R.id.end_time);
        timeView=findViewById(R.id.time);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_copy_task;
    }

    @Override
    public void init() {
        titleView.setText("创建任务");
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.end_time:
                timePickerDialog = new TimePickerDialog();
                timePickerDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_END_TIME_DIALOG, this);
                break;
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the shown time as it was.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_END_TIME_DIALOG:
                // Even with RESULT_OK the Intent may be null; in that case nothing changes.
                if (data == null) return;
                // The picker returns the formatted time under the "time" key, and it is shown as
                // is, without parsing.
                String dateStr = data.getStringExtra("time");
                timeView.setText(dateStr);
                break;
        }
    }
}
