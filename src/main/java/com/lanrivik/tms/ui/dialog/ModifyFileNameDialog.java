/*
 * Asks for a file cabinet name and creates it through FileCabinetModel under the stored parent
 * code. Ok checks the text and starts the request, and the dialog stays open until
 * onCreateFileCabinet answers. On success it returns "confirm" and the name; on failure it only
 * shows a toast and stays open for another try.
 */
package com.lanrivik.tms.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.filecabinet.FileCabinetModel;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.util.DisplayUtils;

public class ModifyFileNameDialog extends BaseDialogFragment implements View.OnClickListener, FileCabinetModel.OnCreateFileCabinetListener {

    private EditText nameView;
    private Button cancelBtn;
    private Button okBtn;
    private String oldName;
    private String parentCode;

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_modify_file_name;
    }

    @Override
    public void findViews() {
        nameView = findViewById(R.id.name);
        cancelBtn = findViewById(R.id.cancel);
        okBtn = findViewById(R.id.ok);
    }

    @Override
    public void init() {
        dialogFullWindow(DisplayUtils.dip2px(getContext(), 30));
        // A null or empty old name leaves the field as the layout defines it.
        if (oldName != null && !oldName.isEmpty()) {
            nameView.setText(oldName);
        }
    }

    @Override
    public void bundleListener() {
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.ok) {
            String name = nameView.getText().toString();
            // Only an empty string is refused; any other text, spaces included, is sent as typed.
            if (name.isEmpty()) {
                Toast.makeText(getContext(), "请输入文件柜名称", Toast.LENGTH_LONG).show();
                return;
            }
            // parentCode is passed as stored: whatever setParentCode last set, or null if it was
            // never called.
            FileCabinetModel.createFileCabinet(getContext(), parentCode, name, this);
        }
    }

    @Override
    public int getStyle() {
        return R.style.dialog;
    }

    @Override
    public void onCreateFileCabinet(CommonResult bean) {
        if (bean != null && bean.getCode() == RequestHelper.RESPONSE_CODE_SUCCESS) {
            Intent intent = new Intent();
            intent.putExtra("confirm", true);
            // The name is read from the field again when the reply arrives, so it reflects the
            // text at that moment, which may differ from what was sent.
            intent.putExtra("name", nameView.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            dismiss();
        } else {
            Toast.makeText(getContext(), "创建文件柜失败!", Toast.LENGTH_SHORT).show();
        }
    }
}
