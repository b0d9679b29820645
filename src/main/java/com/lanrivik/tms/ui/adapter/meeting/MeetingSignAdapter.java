/*
 * Shows each meeting-signing record in item_meeting_sign as its file name plus a labelled end time
 * and completion info.
 */
package com.lanrivik.tms.ui.adapter.meeting;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meetsign.MeetingSignResult;

import java.util.List;

/**
 * 会议签署
 */

public class MeetingSignAdapter extends BaseQuickAdapter<MeetingSignResult.MeetSign, BaseViewHolder> {

    public MeetingSignAdapter(@Nullable List<MeetingSignResult.MeetSign> data) {
        super(R.layout.item_meeting_sign, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingSignResult.MeetSign item) {
        // Labels are joined to the raw values by string concatenation, so a null value appears as
        // the text null after its label.
        helper.setText(R.id.time, "完成时间:" + item.getEndTime())
                .setText(R.id.file_name, item.getOrginName())
                .setText(R.id.completion_status, "完成情况:" + item.getFinishInfo());
    }
}
