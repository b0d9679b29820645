/*
 * Helpers for videos in the Android media store: recording into a chosen file with the camera,
 * opening a viewer or the video picker, reading the path, id, duration and thumbnail of a video
 * through content-resolver queries, and scanning all MP4 files on a background thread.
 * openVideoCamera and openVideoAlbum start activities for a result. The Intent that comes back can
 * be passed to getVideoInfo(Context, Intent), and the Uri returned by openVideoCamera can be
 * passed to getVideoInfo(Context, Uri). Thumbnails are found by matching the video's _ID against
 * the thumbnail table's VIDEO_ID. Every method is static and keeps no state.
 */
package top.dalvirix.framework.common.media.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.media.bean.VideoInfo;
import top.dalvirix.framework.common.media.config.VideoCameraConfig;

public class VideoUtil {

    /**
     * 打开Video相机录像
     */
    public static Uri openVideoCamera(String videoDir, String fileName, Activity activity, int requestCode, VideoCameraConfig config) {
        // 判断是否有SD卡
        if (!hasSdcard()) {
            // Returns null without starting any activity when external storage is not mounted, so
            // callers must check for null before waiting on a result.
            return null;
        }
        // videoDir is appended directly to the storage root path, so it needs a leading separator.
        // For example, "/movies" gives <root>/movies, while "movies" would be glued onto the
        // root's last path segment.
        File dir = new File(Environment.getExternalStorageDirectory().toString() + videoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 录像保存的文件
        File file = new java.io.File(dir, fileName);

        // An existing file with the same name is deleted first, so each recording replaces the
        // previous one under that name.
        if (file.exists()) {
            file.delete();
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Inserts a new media-store row whose data column is the target path. The returned content
        // Uri is passed to the camera through EXTRA_OUTPUT and is also returned to the caller.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        Uri outputFileUri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values);
        // Without a config, the camera app uses its own defaults for quality, duration, size and
        // screen mode.
        if (config != null) {
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.quality);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.timeLimit);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, config.sizeLimit);
            intent.putExtra(MediaStore.EXTRA_FULL_SCREEN, config.fullScreen);
            intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, config.finishOnCompletion);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        activity.startActivityForResult(intent, requestCode);

        return outputFileUri;
    }

    /**
     * 查看视频
     */
    public static void viewVideo(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(uri, "video/*");
        context.startActivity(intent);
    }

    public static VideoInfo getVideoInfo(Context context, Intent data) {
        // Same as the three-argument form, but with no thumbnail lookup.
        return getVideoInfo(context, data, false);
    }

    public static VideoInfo getVideoInfo(Context context, Intent data, boolean getVideoThumb) {
        // data.getData() is read before the context check, so a null Intent throws instead of
        // returning null.
        Uri uri = data.getData();
        String[] proj = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA};
        if (context == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row is read. An empty cursor is closed and the method returns null.
        if (cursor.moveToFirst()) {
            String filePath = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            int videoId = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            VideoInfo info = new VideoInfo();
            info.setPath(filePath);
            info.setId(videoId);
            if (getVideoThumb) {
                String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
                        MediaStore.Video.Thumbnails.VIDEO_ID};
                // The video id is joined into the selection as text, so for videoId 42 the
                // selection reads video_id=42.
                Cursor cursor2 = context.getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbColumns,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId,
                        null, null);

                // When no thumbnail row exists, thumbPath is simply left unset on the returned
                // info.
                if (cursor2.moveToFirst()) {
                    String filePath2 = cursor2
                            .getString(cursor2
                                    .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    info.setThumbPath(filePath2);
                }
                cursor2.close();
            }
            cursor.close();
            return info;
        }
        cursor.close();
        return null;
    }

    /**
     * Reads the path, duration and id of the row behind uri, and always tries the thumbnail
     * lookup.
     */
    public static VideoInfo getVideoInfo(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Video.Media.DURATION};
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};
        if (context == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            String filePath = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // The media store gives duration in milliseconds. It is read as an int here and then
            // widened to long.
            long duration = cursor.getInt(cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            int videoId = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            Cursor cursor2 = context.getContentResolver().query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbColumns,
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId,
                    null, null);
            VideoInfo info = new VideoInfo();
            info.setDuration(duration);
            info.setPath(filePath);
            info.setId(videoId);
            if (cursor2.moveToFirst()) {
                String filePath2 = cursor2
                        .getString(cursor2
                                .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                info.setThumbPath(filePath2);
            }
            // Both cursors are closed before returning. When the first cursor is empty, the
            // thumbnail query never runs.
            cursor.close();
            cursor2.close();
            return info;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the thumbnail file path for a media-store video id, or null when no thumbnail row
     * matches it.
     */
    public static String getVideoThumb(Context context, int videoId) {
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbColumns,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId,
                null, null);
        String thumbPath = null;
        if (cursor.moveToFirst()) {
            thumbPath = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
        }
        cursor.close();
        return thumbPath;
    }


    /**
     * 打开Video相册
     */
    public static void openVideoAlbum(Activity activity, int requestCode) {
        // The user picks one video, and its content Uri comes back as the data of the result
        // Intent, ready for getVideoInfo(Context, Intent).
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断是否有存储卡
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as present. Read-only and other states return false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public interface OnVideoLoadListener {
        void onVideoLoadFinish(List<VideoInfo> list);
    }

    /**
     * Each call starts its own thread, which scans MP4 videos newest-first by modification date
     * and delivers the list on the main thread.
     */
    public static void getLocalVideo(final Context context, final OnVideoLoadListener onVideoLoadListener) {
        new Thread() {
            @Override
            public void run() {
                final List<VideoInfo> list = new ArrayList<>();
                // DATE_MODIFIED is requested only for sorting and is not copied into VideoInfo.
                String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
                String selection = MediaStore.Video.Media.MIME_TYPE + "=?";
                String[] selectionArgs = {"video/mp4"};
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                        selection, selectionArgs, MediaStore.Video.Media.DATE_MODIFIED + " desc");
                // No cursor (storage unavailable) still reports an empty list.
                while (cursor != null && cursor.moveToNext()) {
                    // 获取视频的路径
                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long duration = cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    int videoId = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Video.Media._ID));
                    // Size is stored in KiB by integer division, so a 1,500,000-byte file gives
                    // 1464.
                    long size = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                    // A negative stored size falls back to the length of the file on disk, which
                    // is 0 when the file does not exist.
                    if (size < 0) {
                        File file = new File(path);
                        size = file.length() / 1024;
                    }
                    String displayName = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setDisplayName(displayName);
                    videoInfo.setDuration(duration);
                    videoInfo.setId(videoId);
                    videoInfo.setPath(path);
                    videoInfo.setSize(size);
                    list.add(videoInfo);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The listener runs on the UI thread only after this worker has finished the loop
                // and closed the cursor.
                if (onVideoLoadListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onVideoLoadListener.onVideoLoadFinish(list);
                        }
                    });
                }
            }
        }.start();

    }
}
