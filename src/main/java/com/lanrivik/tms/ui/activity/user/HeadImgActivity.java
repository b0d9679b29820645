/*
 * Lets the user view a head image and replace it with a photo taken by the camera or picked from
 * the album. findViews must run before init and bundleListener, because both use the views it
 * looks up. The back view and the two buttons share one click handler. The camera and album paths
 * each launch an outside screen with their own request code, and onActivityResult routes on that
 * code to show the picture that comes back. imgUri carries the camera's target between launch and
 * result.
 */
package com.lanrivik.tms.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanrivik.tms.R;

import java.util.Date;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.camera.CameraHelper;
import top.dalvirix.framework.common.permission.annotation.Permission;
import top.dalvirix.framework.common.util.DisplayUtils;
import top.dalvirix.framework.common.util.date.DateUtil;
import top.dalvirix.framework.common.view.ImageDrawView;

public class HeadImgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These codes are how onActivityResult tells the two results apart, so they must stay
     * distinct.
     */
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_ALBUM = 102;
    private View backView;
    private ImageDrawView imageView;
    private Button cameraBtn;
    private Button albumBtn;
    /**
     * Set when the camera launches and read back when it returns; an album pick also stores its
     * URI here.
     */
    private Uri imgUri;

    @Override
    public int getContentViewId() {
        return R.layout.activity_head_img;
    }

    @Override
    public void findViews() {
        backView = findViewById(R.id.back);
        imageView = findViewById(R.id.img);
        cameraBtn = findViewById(R.id.camera);
        albumBtn = findViewById(R.id.album);

    }

    @Override
    public void init() {
        // A fixed remote image is shown until the user picks a new one.
        imageView.setImageURI("https://img2.baidu.com/it/u=3920529748,3051586290&fm=26&fmt=auto");
        int width = DisplayUtils.getDisplayWidth(getApplicationContext());
        // The height becomes the display width in pixels, e.g. 1080 on a 1080-wide screen, so the
        // image area is as tall as the screen is wide.
        imageView.getLayoutParams().height = width;
    }

    @Override
    public void bundleListener() {
        backView.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.album:
                openAlbum();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.camera:
                openCamera();
                break;
            default:
                break;
        }
    }

    @Permission({Manifest.permission.READ_EXTERNAL_STORAGE})
    public void openAlbum() {
        CameraHelper.openAlbum(this, REQUEST_CODE_ALBUM);
    }

    @Permission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void openCamera() {
        // The file name is a yyyyMMddHHmmss timestamp followed by head_img.jpg, so shots taken in
        // different seconds get different files.
        imgUri = CameraHelper.openCamera("/jianshixiao/" + "/photo", DateUtil.getStyleTime(new Date(),
                "yyyyMMddHHmmss") + "head_img.jpg", this, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                // A null Intent means no picture came back, so a failure toast is shown and the
                // current image stays.
                if (data == null) {
                    Toast.makeText(getApplicationContext(), "获取照片失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                imgUri = data.getData();
                imageView.setImageURI(imgUri);
                break;
            case REQUEST_CODE_CAMERA:
                // The camera writes to the URI saved at launch; a cancelled shot leaves it empty.
                if (imgUri == null || resultCode != RESULT_OK) {
                    Toast.makeText(getApplicationContext(), "获取照片失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                imageView.setImageURI(imgUri);
                break;
        }
    }
}
