/*
 * Binds file-cabinet entries to item_file_cabinet rows. The numeric type picks the icon
 * background, and each row also shows the creation time and the original file name.
 */
package com.lanrivik.tms.ui.adapter.file;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.FileInformationResult;

import java.util.List;

/**
 * 文件柜
 */

public class FileCabinetAdapter extends BaseQuickAdapter<FileInformationResult.FileInformation, BaseViewHolder> {

    public FileCabinetAdapter(@Nullable List<FileInformationResult.FileInformation> data) {
        super(R.layout.item_file_cabinet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInformationResult.FileInformation item) {
        ImageView icon = helper.getView(R.id.format_icon);
        // Type codes map to icons as follows: 0 folder, 1 word, 2 ppt, 3 excel, 4 video, 5 image.
        switch (item.getType()) {
            case 0:
                icon.setBackgroundResource(R.drawable.icon_file_folder);
                break;
            case 1:
                icon.setBackgroundResource(R.drawable.icon_file_word);
                break;
            case 2:
                icon.setBackgroundResource(R.drawable.icon_file_ppt);
                break;
            case 3:
                icon.setBackgroundResource(R.drawable.icon_file_excel);
                break;
            case 4:
                icon.setBackgroundResource(R.drawable.icon_file_video);
                break;
            case 5:
                icon.setBackgroundResource(R.drawable.icon_file_img);
                break;
            // Any other type leaves the background untouched, so a recycled row may still show the
            // icon of the entry it showed before.
            default:
                break;

        }
        // Time and name are set for every type, including unrecognised ones.
        helper.setText(R.id.time, item.getCreateTime()).setText(R.id.name, item.getOrginName());
    }
}
