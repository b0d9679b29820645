/*
 * Shows each index entry's label in item_contacts_index and mirrors its select flag as the label's
 * selected state, so the chosen index can be styled apart.
 */
package com.lanrivik.tms.ui.adapter.contacts;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.contacts.ContactsIndex;

import java.util.List;

/**
 * 联系人索引
 */

public class ContactsIndexAdapter extends BaseQuickAdapter<ContactsIndex, BaseViewHolder> {

    public ContactsIndexAdapter(@Nullable List<ContactsIndex> data) {
        super(R.layout.item_contacts_index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsIndex item) {
        helper.setText(R.id.index, item.getIndex());
        TextView indexTv = helper.getView(R.id.index);
        // The flag is set on every bind, including false, so a recycled row does not keep an
        // earlier highlight.
        indexTv.setSelected(item.isSelect());
    }
}
