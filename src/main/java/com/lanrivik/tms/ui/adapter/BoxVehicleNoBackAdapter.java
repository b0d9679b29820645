/*
 * Binds each box store-day record into a vehicle row laid out by item_box_noback_vehicle, with the
 * batch name and vehicle number joined by a space and the driver in the remark field.
 */
package com.lanrivik.tms.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;

import java.util.List;

public class BoxVehicleNoBackAdapter extends BaseQuickAdapter<BoxStoreDayInfoResult.BoxStoreDayInfo, BaseViewHolder> {


    public BoxVehicleNoBackAdapter(@Nullable List<BoxStoreDayInfoResult.BoxStoreDayInfo> data) {
        super(R.layout.item_box_noback_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxStoreDayInfoResult.BoxStoreDayInfo item) {
        TaskStatusEnum.getStatusmap();
        // Batch and vehicle share one text view, e.g. batch B1 and vehicle V9 show as B1 V9.
        helper.setText(R.id.name, item.getBatchName() + " " + item.getVehicleNo());

        helper.setText(R.id.tv_remark, item.getDriver());
    }
}
