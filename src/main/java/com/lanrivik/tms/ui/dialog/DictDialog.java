/*
 * Lets the user pick one dictionary entry from a bottom wheel and returns it as the "type" extra.
 * setData supplies the list, and init fills the wheel with the entries' names in the same order.
 * onItemSelected keeps type in step with the wheel, and ok sends it.
 */
package com.lanrivik.tms.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.basicdata.DictResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.view.wheelview.WheelView;

public class DictDialog extends BaseDialogFragment implements View.OnClickListener, WheelView.OnItemSelectedListener {

    private Button okBtn;
    private Button cancelBtn;
    private WheelView typeWheelView;
    private List<DictResult.Dict> data;
    private DictResult.Dict type;
    private Map<String, DictResult.Dict> selectTypes;
    private List<String> typeTextList;

    /**
     * Must be given a non-null list before the dialog is shown, because init reads its size. An
     * empty list makes the dialog close at once with a toast.
     */
    public void setData(List<DictResult.Dict> data) {
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dict_type;
    }

    @Override
    public void findViews() {
        okBtn = findViewById(R.id.ok);
        cancelBtn = findViewById(R.id.cancel);
        typeWheelView = findViewById(R.id.type_wheel);
    }

    @Override
    public void init() {
        showBottom();
        dialogFullWindow();
        if (data.size() == 0) {
            Toast.makeText(getContext(), "所有类型已选择", Toast.LENGTH_SHORT).show();
            dismiss();
        } else {
            typeTextList = new ArrayList<>();
            for (DictResult.Dict dict : data) {
                typeTextList.add(dict.getName());
            }
            // Names are added in the order of data, so a wheel index is also an index into data.
            // type is preset to the first entry because index 0 is shown selected before any
            // scroll.
            typeWheelView.setItems(typeTextList, 0);
            type = data.get(0);
        }
    }

    @Override
    public void bundleListener() {
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        typeWheelView.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.ok) {
            // type stays null only when data was empty, and in that case the dialog was already
            // dismissed in init.
            if (type == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("type", type);
            setResult(Activity.RESULT_OK, intent);
            dismiss();
        }
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public void onItemSelected(int selectedIndex, String item, WheelView wheelView) {
        type = data.get(selectedIndex);
    }
}
