/*
 * Renders one participant's signing progress per row: sequence number, name with department and
 * position, signed state, vote result and remark.
 */
package com.lanrivik.tms.ui.adapter.meeting;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meetsign.MeetPersonResult;

import java.util.List;

/**
 * 签署进展
 */

public class SignProgressAdapter extends BaseQuickAdapter<MeetPersonResult.MeetPersonData, BaseViewHolder> {

    public SignProgressAdapter(@Nullable List<MeetPersonResult.MeetPersonData> data) {
        super(R.layout.item_sign_progress, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetPersonResult.MeetPersonData item) {
        // Vote status 1 shows agree and 2 shows disagree; any other value leaves the result blank.
        String result = "";
        if (item.getVoteStatus().intValue() == 1) {
            result = "同意";
        }
        if (item.getVoteStatus().intValue() == 2) {
            result = "不同意";
        }
        // Sign status 0 reads as unsigned and every other value as signed; a null remark shows a
        // dash instead.
        helper.setText(R.id.num, item.getSeq().toString())
                .setText(R.id.tv_dept, item.getUserName() + "(" + item.getDeptName() + "/" + item.getPositionName() + ")")
                .setText(R.id.status, (item.getSignStatus().intValue() == 0) ? "未签署" : "已签署")
                .setText(R.id.result, result)
                .setText(R.id.other_idea, (item.getRemark() == null) ? "—" : item.getRemark());
        TextView text = helper.getView(R.id.status);
        // Only status 1 selects the label, so a status other than 0 or 1 reads as signed without
        // the selected styling.
        text.setSelected(item.getSignStatus().intValue() == 1);
    }
}
