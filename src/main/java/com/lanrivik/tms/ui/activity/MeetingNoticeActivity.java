/*
 * Shows one meeting notice: the id passed in the intent is sent to MeetingNoticeModel, and the
 * result fills five text views; back closes the screen.
 */
package com.lanrivik.tms.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meeting.MeetingNoticeSingleResult;
import com.lanrivik.tms.model.meeting.MeetingNoticeModel;

import top.dalvirix.framework.common.activity.BaseActivity;

public class MeetingNoticeActivity extends BaseActivity implements View.OnClickListener, MeetingNoticeModel.OnGetNoticeDetailListener {
    private TextView titleView;
    private View backView;
    private long meetId;

    private TextView tvName;
    private TextView tvTitle;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvFile;

    @Override
    public int getContentViewId() {
        return R.layout.activity_meeting_notice;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);

        tvName = findViewById(R.id.name);
        tvTitle = findViewById(R.id.subject);
        tvAddress = findViewById(R.id.address);
        tvTime = findViewById(R.id.time);
        tvFile = findViewById(R.id.file_name);

        // Read as a long under "meetid"; without that extra the id is 0, and 0 is what gets
        // requested.
        meetId = getIntent().getLongExtra("meetid", 0L);
    }

    @Override
    public void init() {
        titleView.setText("会议通知");
        MeetingNoticeModel.getNotifyDetail(getApplicationContext(), meetId, this);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
    }

    @Override
    public void onGetNoticeDetail(MeetingNoticeSingleResult meetingNoticeSingleResult) {
        // A null result leaves every field as the layout drew it.
        if(meetingNoticeSingleResult == null){
            return;
        }
        tvName.setText(meetingNoticeSingleResult.getData().getName());
        // The meeting's title goes into the subject view, while the screen heading set in init
        // stays "会议通知".
        tvTitle.setText(meetingNoticeSingleResult.getData().getTitle());
        tvAddress.setText(meetingNoticeSingleResult.getData().getAddress());
        tvTime.setText(meetingNoticeSingleResult.getData().getBeginTime());
        // The file view shows getOrginName as returned.
        tvFile.setText(meetingNoticeSingleResult.getData().getOrginName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
