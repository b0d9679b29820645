/*
 * Shows the trace rows behind one row of a box list, chosen by the launching intent.
 * BaseActivity's lifecycle reads the "detail", "type" and "deliveryDateStr" extras in findViews.
 * Then init builds an empty adapter and starts one BoxModel query. Whichever listener method
 * BoxModel calls back funnels into showTraceList, which refills traceList. The adapter holds that
 * same list object, so it must be refilled in place rather than replaced.
 */
package com.lanrivik.tms.ui.activity.box;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;
import com.lanrivik.tms.model.box.BoxModel;
import com.lanrivik.tms.ui.adapter.BoxTraceAdapter;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.view.RecyclerListView;

/**
 * 追溯详情: the trace rows of one box-list row. Type 1 (a store from the no-input list) loads the
 * store's rows for the date; type 2 (a vehicle) loads the vehicle's rows for the date and batch.
 */
public class BoxTraceDetailActivity extends BaseActivity implements View.OnClickListener, BoxModel.OnGetStoreDayInfoListListener, BoxModel.OnGetTraceDetailListListener {

    private View backView;
    private TextView titleView;
    private RecyclerListView traceListView;

    /**
     * The adapter's backing list; showTraceList clears and refills this instance so the adapter
     * sees the change after notifyDataSetChanged.
     */
    private List<BoxStoreDayInfoResult.BoxStoreDayInfo> traceList;
    private BoxTraceAdapter boxTraceAdapter;

    private BoxStoreDayInfoResult.BoxStoreDayInfo detail;
    private int type;
    private String deliveryDateStr;

    @Override
    public int getContentViewId() {
        return R.layout.activity_box_trace_detail;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        traceListView = findViewById(R.id.rlv);

        detail = (BoxStoreDayInfoResult.BoxStoreDayInfo) getIntent().getSerializableExtra("detail");
        // Defaults to 1 when the extra is missing, so a caller that omits it gets the store query.
        type = getIntent().getIntExtra("type", 1);
        deliveryDateStr = getIntent().getStringExtra("deliveryDateStr");
    }

    @Override
    public void init() {
        titleView.setText("追溯详情");

        traceList = new ArrayList<>();
        boxTraceAdapter = new BoxTraceAdapter(traceList);
        traceListView.setAdapter(boxTraceAdapter);
        // The empty view stands in whenever traceList has no rows, including before the query has
        // answered.
        boxTraceAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_record_empty, null));

        if (type == 1) {
            // Passes null for the last two query arguments; the reply arrives in
            // onGetBoxStoreDayInfoList.
            BoxModel.getBoxStoreDayInfoList(getApplicationContext(), deliveryDateStr, detail.getCustomerCode(), detail.getStoredCode(), null, null, this);
        } else {
            // Every type other than 1 takes this branch, keyed by vehicle number and batch code;
            // the reply arrives in onGetTraceDetailListList.
            BoxModel.getTraceDetailList(getApplicationContext(), deliveryDateStr, detail.getVehicleNo(), detail.getBatchCode(), this);
        }
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onGetBoxStoreDayInfoList(BoxStoreDayInfoResult result) {
        showTraceList(result);
    }

    @Override
    public void onGetTraceDetailListList(BoxStoreDayInfoResult result) {
        showTraceList(result);
    }

    /**
     * A null result or one without data empties the list, so the empty view shows.
     */
    private void showTraceList(BoxStoreDayInfoResult result) {
        // Clearing first means a later reply replaces the rows instead of appending to them.
        traceList.clear();
        if (result != null && result.getData() != null) {
            traceList.addAll(result.getData());
        }
        boxTraceAdapter.notifyDataSetChanged();
    }
}
