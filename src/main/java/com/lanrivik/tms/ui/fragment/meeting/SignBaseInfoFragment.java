/*
 * Lets the user sign one meeting document with an agree or disagree vote and a remark, or shows
 * the stored vote once it is signed. init fetches the user's record for meetId, and
 * onGetMeetingPersonSingle fills the fields and picks between the editable and the read-only
 * layout. Tapping sign sends detailId, voteStatus and the remark text. A successful onSign hides
 * the button and fetches the record again, so the screen can switch to its signed form. Both ids
 * must be set before init: meetId is read there, and detailId is read when signing.
 */
package com.lanrivik.tms.ui.fragment.meeting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.meetsign.MeetingPersonSingleResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.meetsign.MeetingSignModel;

import top.dalvirix.framework.common.fragment.BaseFragment;

public class SignBaseInfoFragment extends BaseFragment implements View.OnClickListener, MeetingSignModel.OnSignListener, MeetingSignModel.OnGetMeetingPersonSingleListener {

    private long meetId;

    private long detailId;

    private View agreeView;
    private View notAgreeView;

    private TextView tvFileCode;
    private TextView tvFileName;
    private TextView tvEndTime;
    private TextView tvRemark;
    private TextView tvVote;
    private Button btnSign;
    private View llVote;

    /**
     * 1 means agree and 2 means disagree; it starts at 1 to match the agree view that init marks
     * as selected.
     */
    private int voteStatus = 1;

    public void setMeetId(long meetId) {
        this.meetId = meetId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    @Override
    public void findViews() {
        agreeView = findViewById(R.id.agree);
        notAgreeView = findViewById(R.id.not_agree);
        tvFileCode = findViewById(R.id.tv_filecode);
        tvFileName = findViewById(R.id.tv_filename);
        tvEndTime = findViewById(R.id.tv_endtime);
        tvRemark = findViewById(R.id.tv_remark);
        btnSign = findViewById(R.id.sign);
        tvVote = findViewById(R.id.tv_vote);
        llVote = findViewById(R.id.ll_vote);
    }

    @Override
    public void init() {
        agreeView.setSelected(true);
        MeetingSignModel.getMyMeetPersonDetail(getContext(), meetId, this);
    }

    @Override
    public void bundleListener() {
        agreeView.setOnClickListener(this);
        notAgreeView.setOnClickListener(this);
        btnSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each vote choice updates the selection highlight through agree() and records the
        // matching voteStatus code.
        switch (v.getId()) {
            case R.id.agree:
                agree(true);
                voteStatus = 1;
                break;
            case R.id.not_agree:
                agree(false);
                voteStatus = 2;
                break;
            case R.id.sign:
                sumbit();
                break;
        }
    }

    private void sumbit() {
        MeetingSignModel.sign(getContext(), detailId, voteStatus, tvRemark.getText().toString(), this);
    }

    @Override
    public void onGetMeetingPersonSingle(MeetingPersonSingleResult result) {
        if(result == null) {
            return;
        }

        tvFileCode.setText(result.getData().getFileCode());
        tvFileName.setText(result.getData().getOrginName());
        tvEndTime.setText(result.getData().getEndTime());
        tvRemark.setText(result.getData().getRemark());

        // A sign status of 1 is treated as already signed. The vote choices and the sign button
        // hide, the remark field is disabled, and the stored vote is shown as text. A vote status
        // other than 1 or 2 leaves tvVote's text unchanged.
        if(result.getData().getSignStatus() == 1) {
            agreeView.setVisibility(View.GONE);
            notAgreeView.setVisibility(View.GONE);
            llVote.setVisibility(View.VISIBLE);
            btnSign.setVisibility(View.GONE);
            tvRemark.setEnabled(false);
            if(result.getData().getVoteStatus() == 1) {
                tvVote.setText("同意");
            }
            if(result.getData().getVoteStatus() == 2) {
                tvVote.setText("不同意");
            }

        } else {
            // Unsigned records show the two vote choices; the sign button's visibility is not
            // changed here.
            llVote.setVisibility(View.GONE);
            agreeView.setVisibility(View.VISIBLE);
            notAgreeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSign(CommonResult result) {
        // A null result or any code other than success counts as a failure and only shows a toast.
        if(result == null || result.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
            Toast.makeText(getContext(), "签署失败", Toast.LENGTH_SHORT).show();
            return;
        }

        if(result.getCode() == RequestHelper.RESPONSE_CODE_SUCCESS) {
            btnSign.setVisibility(View.GONE);
            Toast.makeText(getContext(), "签署成功", Toast.LENGTH_SHORT).show();
            // Reloads the record so the layout reflects the new signed state.
            MeetingSignModel.getMyMeetPersonDetail(getContext(), meetId, this);
        }
    }

    private void agree(boolean agree) {
        agreeView.setSelected(agree);
        notAgreeView.setSelected(!agree);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_base_info;
    }
}
