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
import com.lanrivik.tms.ui.adapter.BoxNoInputAdapter;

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
 * batch. Data arrives through onGetNoInputBoxStoreList.
 */
public class BoxNoInputWareFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BoxModel.OnGetNoInpuBoxStoreListListener {

    private RecyclerListView boxListView;
    private List<BoxStoreDayInfoResult.BoxStoreDayInfo> boxStoreDayInfoList;
    private BoxNoInputAdapter boxNoInputAdapter;
    private EditText etTotal;
    protected boolean isCreated = false;
    private String deliveryDateStr;

    /**
     * Marks the fragment ready and forces a reload, as if it had just become visible.
     */
    public void setCreated(boolean created) {
        isCreated = created;
        setUserVisibleHint(true);
    }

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
        boxNoInputAdapter = new BoxNoInputAdapter(boxStoreDayInfoList);
        boxListView.setAdapter(boxNoInputAdapter);
        boxNoInputAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_record_empty, null));
        boxNoInputAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null));
        // Set only after the list and adapter exist, so the visibility hint cannot trigger a fetch
        // whose callback would find them null.
        isCreated = true;
        BoxModel.getBoxNoInputStoreList(getContext(), deliveryDateStr, this);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        BoxStoreDayInfoResult.BoxStoreDayInfo boxStoreDayInfo = boxStoreDayInfoList.get(position);
        Intent intent = new Intent(getContext(), BoxTraceDetailActivity.class);
        intent.putExtra("detail", boxStoreDayInfo);
        // Type 1 tells the detail screen it was opened from this list; the vehicle lists pass 2.
        intent.putExtra("type", 1);
        intent.putExtra("deliveryDateStr", deliveryDateStr);
        startActivityForResult(intent, 300);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before init, while the views, list and adapter are still null.
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            BoxModel.getBoxNoInputStoreList(getContext(), deliveryDateStr, this);
        }
    }

    @Override
    public void bundleListener() {
        boxNoInputAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_noinputware;
    }

    @Override
    public void onGetNoInputBoxStoreList(BoxStoreDayInfoResult boxStoreDayInfoResult) {
        // Cleared first so that a null or empty result leaves no stale totals.
        etTotal.setText("");
        if (boxStoreDayInfoResult != null && boxStoreDayInfoResult.getData() != null && boxStoreDayInfoResult.getData().size() != 0) {
            boxStoreDayInfoList.clear();
            boxStoreDayInfoList.addAll(boxStoreDayInfoResult.getData());
            boxNoInputAdapter.notifyDataSetChanged();
            String totalNum = "";
            Map<String, Integer> cMap = new HashMap<>();
            for (BoxStoreDayInfoResult.BoxStoreDayInfo boxStoreDayInfo : boxStoreDayInfoResult.getData()) {
                // A blank code is rewritten on the result object itself. The list holds the same
                // objects, so the rows and the "detail" extra also carry "1005".
                if (boxStoreDayInfo.getBatchCode() == null || boxStoreDayInfo.getBatchCode().equals("")) {
                    boxStoreDayInfo.setBatchCode("1005");
                    boxStoreDayInfo.setBatchName("其他");
                }
                if (cMap.containsKey(boxStoreDayInfo.getBatchCode())) {
                    Integer c = cMap.get(boxStoreDayInfo.getBatchCode()) + 1;
                    cMap.put(boxStoreDayInfo.getBatchCode(), c);
                } else {
                    cMap.put(boxStoreDayInfo.getBatchCode(), 1);
                }

            }

            // HashMap order means the groups come out in no fixed order. For codes 1001, 1001,
            // blank and 1003, the text is "一批2 三批1 其他1 " in some order, with a trailing space. Any
            // other code gets an empty label and shows only its count.
            Set<Map.Entry<String, Integer>> set = cMap.entrySet();
            Iterator<Map.Entry<String, Integer>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                String des = "";
                if (entry.getKey().equals("1001")) {
                    des = "一批";
                }
                if (entry.getKey().equals("1002")) {
                    des = "二批";
                }
                if (entry.getKey().equals("1003")) {
                    des = "三批";
                }
                if (entry.getKey().equals("1005")) {
                    des = "其他";
                }
                totalNum += des + entry.getValue() + " ";
            }

            etTotal.setText(totalNum);

        } else {
            // Null, missing or empty data empties the list so the adapter's empty view shows.
            boxStoreDayInfoList.clear();
            boxNoInputAdapter.notifyDataSetChanged();
        }

    }
}
