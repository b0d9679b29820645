/*
 * Binds meeting notices into home-screen rows that show the begin time and name, and styles each
 * row by meeting status. Taps on the join button reach the adapter's child-click listener rather
 * than a listener set here. Statuses 0 and 1 mark the name and indicator as selected, with a blue
 * or an orange badge. Status -1 greys them out, and only status 1 shows the join button.
 */
package com.lanrivik.tms.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meeting.MeetingNoticeResult;

import java.util.List;

public class HomeMeetingAdapter extends BaseQuickAdapter<MeetingNoticeResult.MeetingNotice, BaseViewHolder> {
    public HomeMeetingAdapter(@Nullable List<MeetingNoticeResult.MeetingNotice> data) {
        super(R.layout.item_home_meeting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingNoticeResult.MeetingNotice item) {
        helper.setText(R.id.time, item.getBeginTime())
                .setText(R.id.name, item.getName())
                .addOnClickListener(R.id.join_meeting);
        TextView name = helper.getView(R.id.name);
        Button joinMeeting = helper.getView(R.id.join_meeting);
        View meetingStateShow = helper.getView(R.id.selector);
        TextView meetingState = helper.getView(R.id.meeting_state);
        // Rows are recycled, so each handled status sets every styled view. A status other than 0,
        // 1 or -1 leaves the views as the row's previous item set them.
        switch (item.getMeetStatus()) {
            case 0: //待通知
                name.setSelected(true);
                joinMeeting.setVisibility(View.GONE);
                meetingStateShow.setSelected(true);
                meetingState.setTextColor(meetingState.getContext().getResources().getColor(R.color.theme));
                meetingState.setBackgroundResource(R.drawable.img_rect_blue_1);
                meetingState.setText("待通知");
                break;
            case -1: //已取消
                name.setSelected(false);
                joinMeeting.setVisibility(View.GONE);
                meetingStateShow.setSelected(false);
                meetingState.setTextColor(meetingState.getContext().getResources().getColor(R.color.grey3));
                meetingState.setBackgroundResource(R.drawable.img_rect_grey_1);
                meetingState.setText("已取消");
                break;
            case 1: //已通知
                name.setSelected(true);
                // Joining is offered only once the meeting is notified.
                joinMeeting.setVisibility(View.VISIBLE);
                meetingStateShow.setSelected(true);
                meetingState.setTextColor(meetingState.getContext().getResources().getColor(R.color.orange));
                meetingState.setBackgroundResource(R.drawable.img_rect_orange_1);
                meetingState.setText("已通知");
                break;
            default:
                break;
        }

    }
}
