/*
 * Lists every person attached to one meeting with their sign status, and shows how many have
 * signed out of the total. The list is requested for meetId when init runs and again each time the
 * fragment becomes visible to the user. Each response replaces the whole list.
 */
package com.lanrivik.tms.ui.fragment.meeting;

import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meetsign.MeetPersonResult;
import com.lanrivik.tms.model.meetsign.MeetingSignModel;
import com.lanrivik.tms.ui.adapter.meeting.SignProgressAdapter;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class SignProgressFragment extends BaseFragment implements MeetingSignModel.OnGetMeetPersonListListener {

    //会议id
    private long meetId;

    private List<MeetPersonResult.MeetPersonData> progressItemList;

    private RecyclerListView progressListView;
    private SignProgressAdapter progressAdapter;

    private TextView tvProcess;

    public void setMeetId(long meetId) {
        this.meetId = meetId;
    }

    @Override
    public void findViews() {
        progressListView = findViewById(R.id.sign);
    }

    /**
     * Set in init so that setUserVisibleHint, which can arrive before the views exist, only
     * reloads once tvProcess and the adapter are ready.
     */
    protected boolean isCreated=false;

    @Override
    public void init() {
        progressItemList = new ArrayList<>();
        progressAdapter = new SignProgressAdapter(progressItemList);
        progressListView.setAdapter(progressAdapter);
        tvProcess = findViewById(R.id.progress);
        isCreated=true;
        // The first load happens here; visibility changes after this point trigger the reloads.
        MeetingSignModel.getMeetPersonListByMeetID(getContext(), meetId, this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isCreated){
            return;
        }

        if (isVisibleToUser){
            MeetingSignModel.getMeetPersonListByMeetID(getContext(), meetId, this);
        }
    }
    @Override
    public void bundleListener() {

    }

    @Override
    public void onGetMeetPersonList(MeetPersonResult result) {
        if(result == null || result.getData() == null) {
            return;
        }

        // the whole list is reloaded each time, so replace the old entries
        progressItemList.clear();
        progressItemList.addAll(result.getData());
        progressAdapter.notifyDataSetChanged();

        // Numbers entries 1, 2, 3 in response order and counts those whose sign status is 1. With
        // 5 people of whom 3 have signed, the progress text reads "3/5".
        int nameSeq = 1;
        int signCount = 0;
        for (MeetPersonResult.MeetPersonData data : result.getData()) {
            data.setSeq(nameSeq);
            if(data.getSignStatus().intValue() == 1) {
                signCount++;
            }
            nameSeq++;
        }

        tvProcess.setText(signCount + "/" + result.getData().size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_progress;
    }
}
