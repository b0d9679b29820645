package com.lanrivik.tms.ui.fragment.box;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;
import com.lanrivik.tms.model.box.BoxModel;
import com.lanrivik.tms.ui.activity.box.BoxTraceDetailActivity;
import com.lanrivik.tms.ui.adapter.BoxVehicleNoInWareAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.RecyclerListView;

/**
 * Lists the records for deliveryDateStr and shows, in etTotal, how many records fall in each
 * batch. Data arrives through onGetVehicleNoInWareList.
 */
public class BoxVehicleNoInWareFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BoxModel.OnGetVehicleNoInWareListListener {

    private RecyclerListView boxListView;
    private List<BoxStoreDayInfoResult.BoxStoreDayInfo> boxStoreDayInfoList;
    private BoxVehicleNoInWareAdapter boxVehicleNoInWareAdapter;
    private EditText etTotal;
    protected boolean isCreated = false;
    private String deliveryDateStr;

    public void setDeliveryDateStr(String deliveryDateStr) {
        this.deliveryDateStr = deliveryDateStr;
    }

    @Override
    public void findViews() {
        boxListView = findViewById(R.id.rlv);
        etTotal = findViewById(R.id.et_total);

    }

    @Override
    public void init() {
        boxStoreDayInfoList = new ArrayList<>();
        // The adapter keeps this list instance, so updates must clear and refill it rather than
        // assign a new list.
        boxVehicleNoInWareAdapter = new BoxVehicleNoInWareAdapter(boxStoreDayInfoList);
        boxListView.setAdapter(boxVehicleNoInWareAdapter);
        boxVehicleNoInWareAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_record_empty, null));
        boxVehicleNoInWareAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
        // Set only after the list and adapter exist, so the visibility hint cannot trigger a fetch
        // whose callback would find them null.
        isCreated = true;
        BoxModel.getBoxVehicleNoInWareList(getContext(), deliveryDateStr, this);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        BoxStoreDayInfoResult.BoxStoreDayInfo boxStoreDayInfo = boxStoreDayInfoList.get(position);
        Intent intent = new Intent(getContext(), BoxTraceDetailActivity.class);
        intent.putExtra("detail", boxStoreDayInfo);
        // Type 2, the same value the vehicle no-back list passes, is sent to the detail screen.
        intent.putExtra("type", 2);
        intent.putExtra("deliveryDateStr", deliveryDateStr);
        startActivityForResult(intent, 300);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Marks the fragment ready and forces a reload, as if it had just become visible.
     */
    public void setCreated(boolean created) {
        isCreated = created;
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before init, while the views, list and adapter are still null.
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            BoxModel.getBoxVehicleNoInWareList(getContext(), deliveryDateStr, this);
        }
    }

    @Override
    public void bundleListener() {
        boxVehicleNoInWareAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_noinware;
    }

    @Override
    public void onGetVehicleNoInWareList(BoxStoreDayInfoResult boxStoreDayInfoResult) {
        // Cleared first so that a null or empty result leaves no stale totals.
        etTotal.setText("");
        if (boxStoreDayInfoResult != null && boxStoreDayInfoResult.getData() != null && boxStoreDayInfoResult.getData().size() != 0) {
            boxStoreDayInfoList.clear();
            boxStoreDayInfoList.addAll(boxStoreDayInfoResult.getData());
            boxVehicleNoInWareAdapter.notifyDataSetChanged();
            String totalNum = "";
            Map<String, Integer> cMap = new HashMap<>();
            for (BoxStoreDayInfoResult.BoxStoreDayInfo boxStoreDayInfo : boxStoreDayInfoResult.getData()) {
                // Codes are counted exactly as received, with no substitute for a blank code.
                if (cMap.containsKey(boxStoreDayInfo.getBatchCode())) {
                    Integer c = cMap.get(boxStoreDayInfo.getBatchCode()) + 1;
                    cMap.put(boxStoreDayInfo.getBatchCode(), c);
                } else {
                    cMap.put(boxStoreDayInfo.getBatchCode(), 1);
                }

            }

            // HashMap order means the groups come out in no fixed order. For codes 1003, 1003 and
            // 1001, the text is "三批2 一批1 " in some order, with a trailing space. "1005" and any
            // other code get an empty label and show only their count.
            Set<Map.Entry<String, Integer>> set = cMap.entrySet();
            Iterator<Map.Entry<String, Integer>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                String des = "";
                if ("1001".equals(entry.getKey())) {
                    des = "一批";
                }
                if ("1002".equals(entry.getKey())) {
                    des = "二批";
                }
                if ("1003".equals(entry.getKey())) {
                    des = "三批";
                }
                totalNum += des + entry.getValue() + " ";
            }

            etTotal.setText(totalNum);
        } else {
            // Null, missing or empty data empties the list so the adapter's empty view shows.
            boxStoreDayInfoList.clear();
            boxVehicleNoInWareAdapter.notifyDataSetChanged();
        }

    }
}
