/*
 * Browses a folder tree one level at a time, with parentCode holding the code of the level shown
 * ("" for the root). Every navigation step ends in getFileCabinetList, whose callback refills
 * fileList and refreshes the adapter: opening a type-0 row, going back through getFileCabinet, and
 * returning from the upload screen or the create dialog. The title, the back-row label and the
 * operation bar are set together with parentCode so the header matches the level. Each row has a
 * swipe menu with delete, plus an edit item for type-1 rows. The tapped row index waits in
 * currentOptionPosition until the confirm dialog answers.
 */
package com.lanrivik.tms.ui.activity.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.FileCabinetSingleResult;
import com.lanrivik.tms.bean.file.FileInformationResult;
import com.lanrivik.tms.model.filecabinet.FileCabinetModel;
import com.lanrivik.tms.ui.adapter.file.FileCabinetAdapter;
import com.lanrivik.tms.ui.dialog.CommonConfirm2Dialog;
import com.lanrivik.tms.ui.dialog.CommonConfirmDialog;
import com.lanrivik.tms.ui.dialog.ModifyFileNameDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.fragment.BaseDialogFragment;

/**
 * 文件柜
 */
public class FileCabinetActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, OnItemMenuClickListener,
        BaseDialogFragment.OnDialogResultListener, FileCabinetModel.OnGetFileCabinetListListener, FileCabinetModel.OnGetFileCabinetListener {

    // region 参数常量
    private static final int REQUEST_CODE_DEL_TIPS_DIALOG = 101;
    /**
     * Each dialog is shown with one of these codes and onDialogResult switches on it, so the
     * values must stay distinct.
     */
    private static final int REQUEST_CODE_DEL_FILE_TIPS_DIALOG = 102;
    private static final int REQUEST_CODE_MODIFY_NAME_DIALOG = 103;
    // endregion

    private View backView;
    private TextView titleView;
    private View sortLayout;
    private SwipeRecyclerView fileListView;
    // 排序方式，在 1 和 2 之间切换
    private int sort;
    private FileCabinetAdapter fileCabinetAdapter;
    /**
     * This list is only assigned in init. Every later change goes through clear, addAll or remove
     * on this same list, followed by notifyDataSetChanged on the adapter built from it.
     */
    private List<FileInformationResult.FileInformation> fileList;
    // 记录正在操作的文件夹位置
    private int currentOptionPosition;
    private CommonConfirm2Dialog delTipsDialog;
    private CommonConfirmDialog delFileTipsDialog;
    private ModifyFileNameDialog modifyFileNameDialog;
    // 当前列表父编码
    private String parentCode;
    private boolean firstLevelPage;// 是否是一级页面
    private ViewGroup operationLayout;//头部右边操作菜单
    private TextView tvParentName;
    private View llBack;
    private Button btnCreateFileCabinet;//新建文件夹
    private Button btnUploadFile;//上传文件
    public FileCabinetActivity() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_file_cabinet;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        sortLayout = findViewById(R.id.sort);
        fileListView = findViewById(R.id.file);
        operationLayout=findViewById(R.id.operation_layout);
        tvParentName=findViewById(R.id.tv_parentname);
        llBack=findViewById(R.id.format_filter);
        btnCreateFileCabinet=findViewById(R.id.create_file);
        btnUploadFile=findViewById(R.id.upload_file);
    }

    @Override
    public void init() {
        // Because parentCode is set to "" here, the check below always shows the root header at
        // start.
        parentCode="";
        overridePendingTransition(R.anim.dialog_right_enter, R.anim.dialog_left_exit);

        firstLevelPage = getIntent().getBooleanExtra("firstLevelPage", true);
        if(parentCode.equals("")){
            titleView.setText("我的文件柜");
            operationLayout.setVisibility(View.GONE);
        }else {
            titleView.setText(getIntent().getStringExtra("folder"));
            operationLayout.setVisibility(View.VISIBLE);
        }

        fileList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        fileListView.setLayoutManager(manager);
        // Menus are built per row by MSwipeMenuCreator reading fileList by position, so fileList
        // is created before this.
        fileListView.setSwipeMenuCreator(new MSwipeMenuCreator(getApplicationContext()));
        fileListView.setOnItemMenuClickListener(this);
        fileCabinetAdapter = new FileCabinetAdapter(fileList);
        fileListView.setAdapter(fileCabinetAdapter);
        // 获取文件夹列表
        FileCabinetModel.getFileCabinetList(getApplicationContext(), parentCode, this);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        // Row taps reach onItemClick(BaseQuickAdapter, ...) for navigation, while swipe-menu taps
        // reach the SwipeMenuBridge overload registered in init.
        fileCabinetAdapter.setOnItemClickListener(this);
        llBack.setOnClickListener(this);
        btnCreateFileCabinet.setOnClickListener(this);
        btnUploadFile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.create_file:{
                modifyFileNameDialog = new ModifyFileNameDialog();
                modifyFileNameDialog.setOldName("");
                // The new folder goes under the level being shown. When the dialog returns OK,
                // onDialogResult reloads the list so the folder appears.
                modifyFileNameDialog.setParentCode(parentCode);
                modifyFileNameDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_MODIFY_NAME_DIALOG, this);
            }

        break;
            case R.id.format_filter:
            //返回上一级
            backParent();
                break;
            case R.id.sort:
                changeSortMethod();
                break;
            case R.id.upload_file:{
                Intent intent=new Intent(getApplicationContext(),AddFileActivity.class);
                // The upload screen gets the current folder code and the title text as its
                // cabinet. At the root that code is the empty string.
                intent.putExtra("cabinetCode",parentCode);
                intent.putExtra("cabinetName",titleView.getText().toString());
                startActivityForResult(intent, 100);
            }

            break;
            default:
                break;
        }
    }

    /**
     * Goes up one level in two calls: getFileCabinet fetches the record of the folder now shown,
     * and onGetFileCabinet moves to that record's parentCode and reloads. For example, inside
     * folder B whose parent is A, the reply for B carries parentCode A, so the list for A is
     * loaded. At the root there is nothing above, so no request is made.
     */
    private void backParent() {
        if(parentCode.equals("")){
            return;
        }
        FileCabinetModel.getFileCabinet(getApplicationContext(),parentCode,this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is reloaded for any request code and any result code, so even a cancelled
        // upload refreshes the current level.
        super.onActivityResult(requestCode, resultCode, data);
        FileCabinetModel.getFileCabinetList(getApplicationContext(), parentCode, this);
    }

    @Override
    public void onGetFileCabinet(FileCabinetSingleResult resultData) {
        // A missing reply leaves parentCode, the header and the list unchanged.
        if(resultData==null){
            return;
        }
        // A reply with no data or an empty parent code counts as having reached the root, so
        // parentCode becomes "" again.
        if(resultData.getData()==null || TextUtils.isEmpty(resultData.getData().getParentCode())){//返回根目录
            parentCode="";
            tvParentName.setText("文件列表");
            operationLayout.setVisibility(View.GONE);
            titleView.setText("我的文件柜");
        }else {
            // The header now names the parent, since the parent's list is what gets loaded next.
            parentCode=resultData.getData().getParentCode();
            tvParentName.setText("返回上一级");
            operationLayout.setVisibility(View.VISIBLE);
            titleView.setText(resultData.getData().getParentName());
        }

        FileCabinetModel.getFileCabinetList(getApplicationContext(), parentCode, this);
    }

    private void changeSortMethod() {
        // sort starts at 0, so the first tap gives 1, the next gives 2, then 1 again. Only the
        // selected state of the sort view follows it, and the list is not fetched again.
        sort = sort == 1 ? 2 : 1;
        sortLayout.setSelected(sort == 2);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only rows of type 0 open a new level; taps on other rows do nothing here.
        FileInformationResult.FileInformation data = fileList.get(position);
        if (data != null && data.getType() == 0) {
            // The row's own code becomes the parent of the next listing, so a later backParent
            // asks for this row's record.
            parentCode=data.getFileCode();
            if(parentCode.equals("")){
                tvParentName.setText("文件列表");
                operationLayout.setVisibility(View.GONE);
                titleView.setText("我的文件柜");
            }else {

                tvParentName.setText("返回上一级");
                operationLayout.setVisibility(View.VISIBLE);
                titleView.setText(data.getFileName());

            }
            FileCabinetModel.getFileCabinetList(getApplicationContext(), parentCode, this);
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        menuBridge.closeMenu();
        FileInformationResult.FileInformation data = fileList.get(adapterPosition);
        // A null row gets no action, and currentOptionPosition keeps its old value.
        if (data == null) return;
        // The position is stored. The delete handlers below remove the row at this index.
        currentOptionPosition = adapterPosition;
        // Type 1 rows have 修改 at menu position 0, then 删除; other rows have only 删除.
        if (data.getType() == 1 && menuBridge.getPosition() == 0) {
            // The edit screen is opened without extras, so it does not receive this row's name or
            // code.
            startActivity(new Intent(getApplicationContext(), EditFileCabinetActivity.class));
        } else {
            delTipsDialog = new CommonConfirm2Dialog();
            delTipsDialog.setTips("您确定要删除吗？", "删除后将无法恢复");
            delTipsDialog.showForResult(getSupportFragmentManager(), "", REQUEST_CODE_DEL_TIPS_DIALOG, this);
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result does nothing; the stored position is simply overwritten on
        // the next menu tap.
        if (data == null || resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_DEL_TIPS_DIALOG:
                // Without a "confirm" extra, the dialog counts as declined.
                boolean delFolder = data.getBooleanExtra("confirm", false);
                if (delFolder) {
                    // remove(int) drops the row at the stored index and moves later rows up by
                    // one. The removal happens only in this list, with no model call.
                    fileList.remove(currentOptionPosition);
                    fileCabinetAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_DEL_FILE_TIPS_DIALOG:
                boolean delFile = data.getBooleanExtra("confirm", false);
                if (delFile) {
                    fileList.remove(currentOptionPosition);
                    fileCabinetAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_MODIFY_NAME_DIALOG:
                // After a folder is created, the current level is fetched again so the list shows
                // it.
                FileCabinetModel.getFileCabinetList(getApplicationContext(), parentCode, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetFileCabinetList(FileInformationResult fileCabinetListResult) {
        // A null reply keeps the current rows; otherwise the reply's data replaces every row.
        if (fileCabinetListResult == null) return;
        fileList.clear();
        fileList.addAll(fileCabinetListResult.getData());
        fileCabinetAdapter.notifyDataSetChanged();
    }

    private class MSwipeMenuCreator implements SwipeMenuCreator {
        private Context context;

        public MSwipeMenuCreator(Context context) {
            this.context = context;
        }

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            FileInformationResult.FileInformation data = fileList.get(position);
            if (data == null) return;
            // 类型为 1 时有修改菜单
            if (data.getType() == 1) {
                // This item is added before delete so it sits at menu position 0, which the
                // SwipeMenuBridge handler checks.
                SwipeMenuItem modifyItem = new SwipeMenuItem(context);
                modifyItem.setText("修改");
                // getDimension gives pixels as a float, and the cast drops the fraction.
                modifyItem.setWidth((int) getResources().getDimension(R.dimen.size_60));
                modifyItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                modifyItem.setTextColor(Color.parseColor("#FFFFFF"));
                modifyItem.setBackgroundColor(Color.parseColor("#0289FE"));
                rightMenu.addMenuItem(modifyItem);
            }
            // Every non-null row gets delete: at position 1 for type-1 rows and at position 0
            // otherwise.
            SwipeMenuItem deleteItem = new SwipeMenuItem(context);
            deleteItem.setText("删除");
            deleteItem.setWidth((int) getResources().getDimension(R.dimen.size_60));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setTextColor(Color.parseColor("#FFFFFF"));
            deleteItem.setBackgroundColor(Color.parseColor("#FE943D"));
            rightMenu.addMenuItem(deleteItem);

        }
    }
}
