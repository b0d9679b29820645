/*
 * Shows the current user's meeting sign entries for one status value in a paged list, and opens a
 * sign detail screen when an entry is tapped. init builds the adapter over signList and asks
 * MeetingSignModel for the first page. onGetMeetSign then receives each page, replaces or extends
 * signList and updates the adapter's load-more state. setStatus must be called before init runs,
 * because init sends the status with the first request.
 */
package com.lanrivik.tms.ui.fragment.meeting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.meetsign.MeetingSignResult;
import com.lanrivik.tms.model.meetsign.MeetingSignModel;
import com.lanrivik.tms.ui.activity.meeting.SignDetailActivity;
import com.lanrivik.tms.ui.adapter.meeting.MeetingSignAdapter;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class MeetingSignFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, MeetingSignModel.OnGetMeetSignListener {

    private RecyclerListView signListView;

    private MeetingSignAdapter signAdapter;

    /**
     * The adapter is built over this same list, so entries added here appear once
     * notifyDataSetChanged is called.
     */
    private List<MeetingSignResult.MeetSign>signList;

    private int currPage = 1;

    private int pageCount = 10;

    private int status;

    public void setStatus(int status){
        this.status = status;
    }

    @Override
    public void findViews() {
        signListView = findViewById(R.id.sign);
    }

    @Override
    public void init() {
        signList = new ArrayList<>();
        signAdapter = new MeetingSignAdapter(signList);
        signListView.setAdapter(signAdapter);

        // The adapter shows this view while the list has no entries; the footer below is added
        // either way.
        signAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_meeting_empty, null));
        signAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
        MeetingSignModel.getMySignList(getContext(), status, 1, 10, this);
    }

    @Override
    public void bundleListener() {
        signAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes signList directly; the extras below pass the entry's meeting id and
        // its own id to SignDetailActivity.
        MeetingSignResult.MeetSign sign = signList.get(position);
        if(sign == null) {
            return;
        }

        Intent intent = new Intent(getContext(), SignDetailActivity.class);
        intent.putExtra("meetid", sign.getMeetId());
        intent.putExtra("detailid", sign.getId());
        startActivity(intent);
    }

    @Override
    public void onGetMeetSign(MeetingSignResult result) {
        if(result == null) {
            return;
        }

        // The server's current page decides the handling: page 1 or lower starts a fresh list, and
        // later pages append. With 3 pages, receiving page 3 turns load-more off, while pages 1
        // and 2 only mark the load as complete.
        currPage = result.getData().getCurrent();
        pageCount = result.getData().getPages();
        if(currPage <= 1) {
            signList.clear();
            signAdapter.setEnableLoadMore(true);
        }

        signList.addAll(result.getData().getRecords());
        signAdapter.notifyDataSetChanged();

        if(currPage == pageCount) {
            signAdapter.setEnableLoadMore(false);
        } else {
            signAdapter.loadMoreComplete();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meeting_sign;
    }
}
