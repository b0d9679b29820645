/*
 * Shows a read-only list of files passed in by the starting intent, with only a back button to
 * leave.
 */
package com.lanrivik.tms.ui.activity.task;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.File;
import com.lanrivik.tms.ui.adapter.task.FileAdapter;

import java.util.List;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.view.RecyclerListView;

/**
 * 上报文件
 *
 */
public class ReportFileActivity extends BaseActivity implements View.OnClickListener {
    private View backView;// 返回
    private TextView titleView;// 标题
    private RecyclerListView rlvListView;
    /**
     * Filled once in init from the intent and handed to the adapter. Nothing on this screen
     * changes it afterwards.
     */
    private List<File> fileList;

    private FileAdapter fileAdapter;


    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);

        rlvListView = findViewById(R.id.rcv_attach);
    }

    @Override
    public void init() {
        titleView.setText("文件");

        // The list arrives as a serializable extra under "fileList" and is cast without a check.
        // The adapter receives it as passed, which is null if the extra is absent.
        fileList = (List<File>) getIntent().getSerializableExtra("fileList");

        fileAdapter = new FileAdapter(fileList);
        rlvListView.setAdapter(fileAdapter);
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_report_file;
    }
}
