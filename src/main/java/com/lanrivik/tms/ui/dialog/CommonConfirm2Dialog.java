/*
 * Shows a two-line confirmation dialog and reports the choice back through setResult. setTips
 * stores both texts, init copies them into the views, and bundleListener routes both buttons to
 * onClick, which closes the dialog.
 */
package com.lanrivik.tms.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivik.tms.R;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.util.DisplayUtils;

public class CommonConfirm2Dialog extends BaseDialogFragment implements View.OnClickListener {

    private Button cancelBtn;
    private Button okBtn;
    private String tips;
    private String tips2;
    private TextView tipsView;
    private TextView tips2View;

    /**
     * Call this before init runs, since the texts are only copied into the views there; a later
     * call does not change what is shown.
     */
    public void setTips(String tips, String tips2) {
        this.tips = tips;
        this.tips2 = tips2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_confirm2;
    }

    @Override
    public void findViews() {
        tipsView = findViewById(R.id.tips);
        tips2View = findViewById(R.id.tips2);
        okBtn = findViewById(R.id.ok);
        cancelBtn = findViewById(R.id.cancel);
    }

    @Override
    public void init() {
        // Passes a 30dp margin, converted to pixels for this device's density.
        dialogFullWindow(DisplayUtils.dip2px(getContext(), 30));
        tipsView.setText(tips);
        tips2View.setText(tips2);
    }

    @Override
    public void bundleListener() {
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons report RESULT_OK, and the choice lives in the boolean "confirm" extra:
        // false for cancel, true for ok. Callers must read the extra, since the result code is the
        // same for both.
        if (id == R.id.cancel) {
            Intent intent = new Intent();
            intent.putExtra("confirm", false);
            setResult(Activity.RESULT_OK, intent);
            dismiss();
        } else if (id == R.id.ok) {
            Intent intent = new Intent();
            intent.putExtra("confirm", true);
            setResult(Activity.RESULT_OK, intent);
            dismiss();
        }
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }
}
