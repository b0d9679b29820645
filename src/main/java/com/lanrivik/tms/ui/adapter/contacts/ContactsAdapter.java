/*
 * Binds a sectioned contact list. Header entries show their header text in item_contact_head.
 * Ordinary entries show the wrapped contact's name and avatar in item_contact.
 */
package com.lanrivik.tms.ui.adapter.contacts;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.contacts.Contacts;

import java.util.List;

import top.dalvirix.framework.common.view.ImageDrawView;

/**
 * 联系人Adapter
 */

public class ContactsAdapter extends BaseSectionQuickAdapter<Contacts, BaseViewHolder> {


    public ContactsAdapter(List data) {
        super(R.layout.item_contact, R.layout.item_contact_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, Contacts item) {
        helper.setText(R.id.first_index, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, Contacts item) {
        Contacts.Contact contact = item.t;
        // An ordinary entry with no wrapped contact is left unbound, so a recycled row keeps
        // whatever it showed before.
        if (contact == null){
            return ;
        }
        helper
                .setText(R.id.name, contact.getName());
        ImageDrawView drawView = helper.getView(R.id.head_img);
        // The avatar URI is passed with a requested size of 100 by 100.
        drawView.setImageURIResize(contact.getHeadImg(), 100, 100);
    }
}
