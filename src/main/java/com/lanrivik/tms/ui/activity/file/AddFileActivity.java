/*
 * Lets the user pick any openable file, copies it into the app cache and uploads the copy to a
 * file cabinet. A tap on the select view launches the system picker. onActivityResult then
 * resolves a display name, copies the content and stores the copy in file. The upload button
 * requires that copy before it calls FileCabinetModel.uploadFile. The progress dialog shown before
 * the upload is dismissed in onUploadFile whatever the outcome.
 */
package com.lanrivik.tms.ui.activity.file;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.file.FileInformationSingleResult;
import com.lanrivik.tms.model.filecabinet.FileCabinetModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import top.dalvirix.framework.common.activity.BaseActivity;

/**
 * 上传文件: picks one local file and uploads it into the cabinet named by the "cabinetCode" and
 * "cabinetName" extras. A successful upload finishes with RESULT_OK.
 */
public class AddFileActivity extends BaseActivity implements View.OnClickListener, FileCabinetModel.OnUploadFileListener {

    /**
     * Matches the picker reply in onActivityResult; replies with any other request code are
     * ignored there.
     */
    private final static int REQUEST_CODE_PICK_FILE = 101;

    private View backView;
    private TextView titleView;
    private View selectFileView;// 选择文件
    private TextView tvFileName;
    private Button btnUpload;// 上传

    private String cabinetCode;
    private String cabinetName;
    // The picked content, copied into the cache directory under its own name.
    private File file;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_file;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.public_title);
        selectFileView = findViewById(R.id.select_file);
        tvFileName = findViewById(R.id.file_name);
        btnUpload = findViewById(R.id.upload);
    }

    @Override
    public void init() {
        titleView.setText("上传文件");
        cabinetCode = getIntent().getStringExtra("cabinetCode");
        cabinetName = getIntent().getStringExtra("cabinetName");
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        selectFileView.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_file:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
                break;
            case R.id.upload:
                // Upload is refused until a pick has succeeded, because file is only set after a
                // complete copy.
                if (file == null) {
                    Toast.makeText(this, "请选择文件!", Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgressDialog();
                FileCabinetModel.uploadFile(getApplicationContext(), file, cabinetCode, cabinetName, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a reply without a Uri returns early and leaves any earlier picked
        // file selected.
        if (requestCode != REQUEST_CODE_PICK_FILE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Fallback name, used when the provider returns no cursor, no display-name column or no
        // row.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (index >= 0 && cursor.moveToFirst()) {
                name = cursor.getString(index);
            }
            cursor.close();
        }
        try {
            // new File(name).getName() keeps only the last path element, so a name like
            // "a/b/report.pdf" is written as report.pdf in the cache directory; picking another
            // file with the same name overwrites the earlier copy.
            File copy = new File(getCacheDir(), new File(name).getName());
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            // Copies in 8 KB chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            // Assigned only after the whole copy is written, so a failed copy keeps the previous
            // selection.
            file = copy;
            tvFileName.setText(file.getName());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUploadFile(FileInformationSingleResult result) {
        dismissProgressDialog();
        // On a failing code the model has already shown the server's message.
        if (result == null) {
            Toast.makeText(this, "上传文件失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
        // RESULT_OK lets the starting activity know that a file was added to the cabinet.
        setResult(RESULT_OK);
        finish();
    }
}
