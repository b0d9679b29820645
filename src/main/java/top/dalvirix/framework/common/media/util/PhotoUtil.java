/*
 * Loads the device's JPEG and PNG images from the media store on a background thread and returns a
 * list of name, description and path records. getLocalPhoto starts one new ReadPhotoThread per
 * call. That thread runs the query, builds the list, closes the cursor and posts the listener call
 * to the main looper. So the listener, if one is given, runs on the UI thread, and it is called
 * with an empty list when the query returns no cursor. Calls share no state.
 */
package top.dalvirix.framework.common.media.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.media.bean.PhotoInfo;

public class PhotoUtil {

    /**
     * Returns at once, and results arrive later through the listener. With a null listener the
     * scan still runs, but nobody is told the result.
     */
    public static void getLocalPhoto(Context context, OnLoadPhotoListener onLoadPhotoListener) {
        new ReadPhotoThread(context, onLoadPhotoListener).start();
    }

    private static class ReadPhotoThread extends Thread {

        private Context context;
        private OnLoadPhotoListener onLoadPhotoListener;

        public ReadPhotoThread(Context context, OnLoadPhotoListener onLoadPhotoListener) {
            this.context = context;
            this.onLoadPhotoListener = onLoadPhotoListener;
        }

        @Override
        public void run() {
            final List<PhotoInfo> list = new ArrayList<>();
            // Three OR'd MIME conditions with one placeholder each, filled in order from
            // selectionArgs. A null projection asks for every column, and a null sort order leaves
            // row order to the provider.
            String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?";
            String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg"};
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    selection, selectionArgs, null);
            // A null cursor still gets exactly one callback, with the empty list, so the caller
            // hears back once whichever way the query went.
            if (cursor == null) {
                if (onLoadPhotoListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadPhotoListener.onLoadPhotoFinish(list);
                        }
                    });
                }
                return;
            }
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String description = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
                // 获取图片的路径
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setDesc(description);
                photoInfo.setName(displayName);
                photoInfo.setPath(path);
                list.add(photoInfo);
            }
            // The cursor is closed on this worker thread before the list is handed off, and this
            // thread does not touch the list again after posting it.
            cursor.close();
            if (onLoadPhotoListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadPhotoListener.onLoadPhotoFinish(list);
                    }
                });
            }
        }
    }

    public interface OnLoadPhotoListener {
        void onLoadPhotoFinish(List<PhotoInfo> list);
    }
}
