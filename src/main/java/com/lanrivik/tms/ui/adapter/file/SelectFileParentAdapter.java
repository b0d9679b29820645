/*
 * Lists candidate parent folders by name and marks the chosen one through the root view's selected
 * state. The caller supplies the row layout, which must contain name and root views.
 */
package com.lanrivik.tms.ui.adapter.file;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.File;

import java.util.List;

/**
 * 选择附件上级
 */

public class SelectFileParentAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public SelectFileParentAdapter(int layoutResId, @Nullable List<File> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.name, item.getName());
        View view = helper.getView(R.id.root);
        // This is applied on every bind, so recycled rows reflect only the current item's flag.
        view.setSelected(item.isSelect());
    }
}
