/*
 * Lets the user change a folder's name and parent on screen only. Tapping the name row opens a
 * rename dialog seeded with the row's current text, and tapping the parent row opens a parent
 * picker. Each dialog hands its result to onDialogResult under the request code it was shown with,
 * which copies the returned string into the matching row. init and bundleListener use views that
 * findViews stores, so findViews has to run first. Nothing here sends the edited values anywhere.
 */
package com.lanrivik.tms.ui.activity.file;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.dialog.ModifyFileNameDialog;
import com.lanrivik.tms.ui.dialog.SelectFileParentDialog;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseDialogFragment;

/**
 * 文件柜
 */
public class EditFileCabinetActivity extends BaseActivity implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener {

    // region 参数常量
    private static final int REQUEST_CODE_MODIFY_NAME_DIALOG = 101;
    /**
     * onDialogResult tells the two dialogs apart only by these codes, so they must stay different.
     */
    private static final int REQUEST_CODE_SELECT_PARENT_DIALOG = 102;
    // endregion

    private View backView;
    private TextView titleView;
    private ViewGroup nameLayout;
    private ViewGroup parentLayout;
    private TextView nameView;
    private TextView parentView;

    private ModifyFileNameDialog modifyFileNameDialog;
    private SelectFileParentDialog selectFileParentDialog;

    public EditFileCabinetActivity() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_file_cabinet;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        nameLayout = findViewById(R.id.name_layout);
        parentLayout = findViewById(R.id.parent_layout);
        nameView = findViewById(R.id.name);
        parentView = findViewById(R.id.parent);
    }

    @Override
    public void init() {
        titleView.setText("修改文件柜");
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.name_layout:
                modifyFileNameDialog = new ModifyFileNameDialog();
                // Seeding the dialog with the shown text means a second rename starts from the
                // name accepted last time.
                modifyFileNameDialog.setOldName(nameView.getText().toString());
                modifyFileNameDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_MODIFY_NAME_DIALOG, this);
                break;
            case R.id.parent_layout:
                selectFileParentDialog = new SelectFileParentDialog();
                selectFileParentDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_SELECT_PARENT_DIALOG, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog or a missing result intent leaves both rows as they are.
        if (data == null || resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_NAME_DIALOG:
                // The extra keys "name" and "parentName" have to match what the dialogs put in
                // their result intents.
                nameView.setText(data.getStringExtra("name"));
                break;
            case REQUEST_CODE_SELECT_PARENT_DIALOG:
                parentView.setText(data.getStringExtra("parentName"));
                break;
            default:
                break;
        }
    }
}
