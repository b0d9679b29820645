/*
 * Renders a box store-day record as a trace row with three lines of text. The first gives the box
 * type, its out, back and in counts, and a status label. The second gives the store with its
 * customer, and the third the delivery date, batch and vehicle.
 */
package com.lanrivik.tms.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;

import java.util.List;

public class BoxTraceAdapter extends BaseQuickAdapter<BoxStoreDayInfoResult.BoxStoreDayInfo, BaseViewHolder> {


    public BoxTraceAdapter(@Nullable List<BoxStoreDayInfoResult.BoxStoreDayInfo> data) {
        super(R.layout.item_box_trace, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxStoreDayInfoResult.BoxStoreDayInfo item) {

        // Only status codes 0, 10, 15 and 20 have labels; any other code leaves the label empty.
        String status = "";
        if (item.getStatus() == 0) {
            status = "已创建";
        }
        if (item.getStatus() == 10) {
            status = "已出库";
        }
        if (item.getStatus() == 15) {
            status = "已退回";
        }
        if (item.getStatus() == 20) {
            status = "已入库";
        }
        // stripTrailingZeros then toPlainString prints counts with no trailing decimals or
        // exponent: 50.00 strips to 5E+1 but prints as 50, so a remark reads like 出50 回3 入47.
        String remark = "出" + item.getOutNum().stripTrailingZeros().toPlainString() + " 回" + item.getBackNum().stripTrailingZeros().toPlainString() + " 入" + item.getInNum().stripTrailingZeros().toPlainString();
        helper.setText(R.id.tv_name, item.getBoxTypeName() + " " + remark + " " + status)
                .setText(R.id.tv_store, item.getStoredName() + "(" + item.getCustomerName() + ")")
                .setText(R.id.tv_date, item.getDeliveryDate() + " " + item.getBatchName() + " " + item.getVehicleNo());
    }
}
