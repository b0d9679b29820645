/*
 * Drives the home screen's tiles and meeting notice list. init creates the notice list and its
 * adapter and requests notices from MeetingNoticeModel, and the reply arrives in onGetNotice,
 * which swaps the list contents and refreshes the adapter. Tile taps go through onClick, which
 * starts one activity per tile id, and a tap on a notice's join button opens MeetingNoticeActivity
 * with that notice's id.
 */
package com.lanrivik.tms.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meeting.MeetingNoticeResult;
import com.lanrivik.tms.model.meeting.MeetingNoticeModel;
import com.lanrivik.tms.ui.activity.MeetingNoticeActivity;
import com.lanrivik.tms.ui.activity.box.BoxTraceActivity;
import com.lanrivik.tms.ui.activity.file.FileCabinetActivity;
import com.lanrivik.tms.ui.activity.meeting.MeetingSignActivity;
import com.lanrivik.tms.ui.activity.msg.NotifyActivity;
import com.lanrivik.tms.ui.activity.task.MyTaskActivity;
import com.lanrivik.tms.ui.adapter.HomeMeetingAdapter;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

/**
 * Home screen with five tiles, each opening its own activity, and the meeting notice list.
 */
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, MeetingNoticeModel.OnGetNoticeListener {

    private View taskView;
    private View fileView;
    private View signView;
    private View msgView;
    private View myTaskView;
    private RecyclerListView meetingListView;
    private HomeMeetingAdapter homeMeetingAdapter;
    /**
     * The adapter's backing list; it is only changed in place after init, so the adapter keeps
     * showing this same object.
     */
    private List<MeetingNoticeResult.MeetingNotice> meetingList;

    @Override
    public void findViews() {
        taskView = findViewById(R.id.task);
        fileView = findViewById(R.id.file);
        signView =  findViewById(R.id.sign);
        msgView = findViewById(R.id.msg);
        myTaskView = findViewById(R.id.my_task);
        meetingListView = findViewById(R.id.meeting_list);

    }

    @Override
    public void bundleListener() {
        // All the tiles share one listener, and onClick tells them apart by view id.
        taskView.setOnClickListener(this);
        fileView.setOnClickListener(this);
        signView.setOnClickListener(this);
        msgView.setOnClickListener(this);
        myTaskView.setOnClickListener(this);
        // homeMeetingAdapter is created in init, so this line needs init to have run first or it
        // throws NullPointerException.
        homeMeetingAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Only the join button child is handled; position indexes meetingList because the
            // adapter displays that same list.
            case R.id.join_meeting:
                Intent intent = new Intent(getContext(), MeetingNoticeActivity.class);
                // The notice's id is passed to the new activity as the meetid extra.
                intent.putExtra("meetid", meetingList.get(position).getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The task tile opens BoxTraceActivity, while the separate my_task tile opens
            // MyTaskActivity.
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
            case R.id.my_task:
                startActivity(new Intent(getContext(), MyTaskActivity.class));
                break;
        }
    }

    @Override
    public void onGetNotice(MeetingNoticeResult result) {
        // A missing level anywhere in the response leaves the shown notices unchanged rather than
        // emptying the list.
        if (result == null || result.getData() == null ||
                result.getData().getRecords() == null) {
            return;
        }
        // Clearing first makes each response replace the shown notices instead of appending to
        // them.
        meetingList.clear();
        meetingList.addAll(result.getData().getRecords());
        homeMeetingAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void init() {
        meetingList = new ArrayList<>();
        homeMeetingAdapter = new HomeMeetingAdapter(meetingList);
        meetingListView.setAdapter(homeMeetingAdapter);
        // Notices are requested once, at initialisation; the callback is this fragment's
        // onGetNotice.
        MeetingNoticeModel.getNotice(getContext(), 1, 10, this);
    }
}
