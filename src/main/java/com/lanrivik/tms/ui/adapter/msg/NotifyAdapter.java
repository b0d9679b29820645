/*
 * Binds system notifications to item_notify with their content and creation time, and flags
 * entries that are unread.
 */
package com.lanrivik.tms.ui.adapter.msg;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.msg.SysMsgResult;

import java.util.List;

/**
 * 通知
 */

public class NotifyAdapter extends BaseQuickAdapter<SysMsgResult.SysMsg, BaseViewHolder> {

    public NotifyAdapter(@Nullable List<SysMsgResult.SysMsg> data) {
        super(R.layout.item_notify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMsgResult.SysMsg item) {
        helper.setText(R.id.content, item.getContent())
        .setText(R.id.time, item.getCreateTime());
        View view = helper.getView(R.id.notify);
        // Selected means unread: the notify view is selected exactly when isRead is false, and
        // this is reset on every bind.
        view.setSelected(!item.isRead());
    }
}
