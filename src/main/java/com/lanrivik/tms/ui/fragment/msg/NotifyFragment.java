/*
 * Shows one type of system message in a paged list fetched through MsgModel. setType must be
 * called before init, which sends the type with the first request for page currPage of size
 * pageSize. onGetMsgPageList ignores responses without records, starts over on page 1, appends
 * later pages and turns load-more off once the current page equals the page count.
 */
package com.lanrivik.tms.ui.fragment.msg;

import android.view.LayoutInflater;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.msg.SysMsgResult;
import com.lanrivik.tms.model.msg.MsgModel;
import com.lanrivik.tms.ui.adapter.msg.NotifyAdapter;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

public class NotifyFragment extends BaseFragment implements MsgModel.OnGetMsgPageListListener {

    private int type;

    private RecyclerListView notifyListView;

    private NotifyAdapter notifyAdapter;

    private List<SysMsgResult.SysMsg>notifyList;

    private int currPage = 1;

    private int pageCount = 0;

    private int pageSize = 10;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void findViews() {
        notifyListView = findViewById(R.id.notify);
    }

    @Override
    public void init() {
        notifyList = new ArrayList<>();
        notifyAdapter = new NotifyAdapter(notifyList);
        notifyListView.setAdapter(notifyAdapter);

        notifyAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
        MsgModel.getMsgPageList(getContext(), type, currPage, pageSize, this);
    }

    @Override
    public void bundleListener() {

    }

    @Override
    public void onGetMsgPageList(SysMsgResult result) {
        // A response without data or records leaves the list and the paging state as they were.
        if(result == null || result.getData() == null || result.getData().getRecords() == null) {
            return;
        }

        currPage = result.getData().getCurrent();
        pageCount = result.getData().getPages();
        if(currPage <= 1) {
            notifyList.clear();
            notifyAdapter.setEnableLoadMore(true);
        }

        notifyList.addAll(result.getData().getRecords());
        notifyAdapter.notifyDataSetChanged();

        // For example, page 2 of 2 disables load-more, while page 1 of 2 only marks the load as
        // complete.
        if(currPage == pageCount) {
            notifyAdapter.setEnableLoadMore(false);
        } else {
            notifyAdapter.loadMoreComplete();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notify;
    }
}
