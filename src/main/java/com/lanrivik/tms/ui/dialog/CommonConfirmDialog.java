/*
 * Shows a one-line confirmation dialog and returns the user's choice through setResult. The text
 * set by setTips appears when init runs, and both buttons end in onClick, which closes the dialog.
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

public class CommonConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button cancelBtn;
    private Button okBtn;
    private String tips;
    private TextView tipsView;

    /**
     * Call this before the dialog is shown, because init is the only place the text reaches
     * tipsView.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_confirm;
    }

    @Override
    public void findViews() {
        tipsView = findViewById(R.id.tips);
        okBtn = findViewById(R.id.ok);
        cancelBtn = findViewById(R.id.cancel);
    }

    @Override
    public void init() {
        // The 30dp margin is converted to pixels for this device's density.
        dialogFullWindow(DisplayUtils.dip2px(getContext(), 30));
        tipsView.setText(tips);
    }

    @Override
    public void bundleListener() {
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel still returns RESULT_OK, with "confirm" set to false, so the result code alone
        // does not tell the two buttons apart.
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
