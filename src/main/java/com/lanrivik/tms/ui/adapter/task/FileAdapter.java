/*
 * Lists files by name in item_file rows, binding only the name into the content view, with no
 * click targets or selection.
 */
package com.lanrivik.tms.ui.adapter.task;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.File;

import java.util.List;

/**
 * 文件列表
 */

public class FileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public FileAdapter(@Nullable List<File> data) {
        super(R.layout.item_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.content, item.getName());
    }
}
