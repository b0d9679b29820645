/*
 * Binds each box store-day record into a list row showing the store name, the customer name in
 * brackets and the batch name.
 */
package com.lanrivik.tms.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;
import com.lanrivik.tms.bean.enums.TaskStatusEnum;

import java.util.List;

public class BoxNoInputAdapter extends BaseQuickAdapter<BoxStoreDayInfoResult.BoxStoreDayInfo, BaseViewHolder> {


    public BoxNoInputAdapter(@Nullable List<BoxStoreDayInfoResult.BoxStoreDayInfo> data) {
        super(R.layout.item_box_noinput, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxStoreDayInfoResult.BoxStoreDayInfo item) {
        TaskStatusEnum.getStatusmap();
        // Store and customer are joined as name(customer), e.g. store A of customer B shows as
        // A(B), and the batch goes in its own field.
        helper.setText(R.id.name, item.getStoredName() + "(" + item.getCustomerName() + ")")
                .setText(R.id.tv_batch, item.getBatchName());
    }
}
