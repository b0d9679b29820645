package com.lanrivik.tms.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meeting.MeetingNoticeResult;
import com.lanrivik.tms.model.meeting.MeetingNoticeModel;
import com.lanrivik.tms.ui.activity.box.BoxTraceActivity;
import com.lanrivik.tms.ui.activity.file.FileCabinetActivity;
import com.lanrivik.tms.ui.activity.meeting.MeetingSignActivity;
import com.lanrivik.tms.ui.activity.msg.NotifyActivity;

import top.dalvirix.framework.common.fragment.BaseFragment;

/**
 * Home screen with four tiles, each opening its own activity.
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, MeetingNoticeModel.OnGetNoticeListener {

    private View taskView;
    private View fileView;
    private View signView;
    private View msgView;

    @Override
    public void findViews() {
        taskView = findViewById(R.id.task);
        fileView = findViewById(R.id.file);
        signView =  findViewById(R.id.sign);
        msgView = findViewById(R.id.msg);

    }

    @Override
    public void bundleListener() {
        // All four tiles share one listener, and onClick tells them apart by view id.
        taskView.setOnClickListener(this);
        fileView.setOnClickListener(this);
        signView.setOnClickListener(this);
        msgView.setOnClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClick(View view) {
        // A view id without a case here is ignored.
        switch (view.getId()) {
            case R.id.task:
                startActivity(new Intent(getContext(), BoxTraceActivity.class));
                break;
            case R.id.file:
                startActivity( new Intent(getContext(), FileCabinetActivity.class));
                break;
            case R.id.sign:
                startActivity(new Intent(getContext(), MeetingSignActivity.class));
                break;
            case R.id.msg:
                startActivity(new Intent(getContext(), NotifyActivity.class));
                break;
        }
    }

    @Override
    public void onGetNotice(MeetingNoticeResult result) {
        // If any level of the notice result is missing, handling ends here.
        if (result == null || result.getData() == null ||
                result.getData().getRecords() == null) {
            return;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void init() {

    }
}
