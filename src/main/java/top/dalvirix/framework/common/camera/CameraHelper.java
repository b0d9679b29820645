package top.dalvirix.framework.common.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Photo counterpart of VideoUtil: take a picture with the camera app or pick one from the album.
 */
public class CameraHelper {

    /**
     * 打开相机拍照
     * dir is appended as-is to the storage root, e.g. "/app/photo". The camera writes the picture
     * to the returned content Uri (through the app's "<package>.fileprovider"); keep it to read the
     * result in onActivityResult. Returns null when external storage is not mounted.
     */
    public static Uri openCamera(String dir, String fileName, Activity activity, int requestCode) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File photoDir = new File(Environment.getExternalStorageDirectory().toString() + dir);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        File file = new File(photoDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        Uri outputFileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return outputFileUri;
    }

    /**
     * 打开相册，选中图片的 Uri 在 onActivityResult 的 data.getData()
     */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }
}
