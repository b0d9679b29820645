/*
 * Tests PhotoUtil and VideoUtil against a fake MediaStore provider that is registered before each
 * test. The provider answers every query with one row whose values depend only on whether the URI
 * names the thumbnails table, and it keeps the last insert so the test can check it. The photo
 * test waits for an asynchronous callback to deliver its list. The video test reads the details of
 * a picked video, then opens the video camera and checks both the row inserted for the output file
 * and the intent started for a result.
 */
package top.dalvirix.framework.common.media.util;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanrivik.tms.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import top.dalvirix.framework.common.media.bean.PhotoInfo;
import top.dalvirix.framework.common.media.bean.VideoInfo;
import top.dalvirix.framework.common.media.config.VideoCameraConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaUtilTest extends AppTest {

    /** MediaStore's provider: one media row (id 7) for any query, a thumbnail row for the thumbnail table. */
    public static class Media extends ContentProvider {
        /**
         * The URI and values of the last insert, read by the video camera test.
         */
        Uri insertedInto;
        ContentValues insertedValues;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The same row serves photos and videos, which is why the photo test expects the .mp4
            // path.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "duration", "_display_name", "description"});
            // Queries on the thumbnails table get a different _data path, so a thumbnail lookup is
            // told apart from the media lookup.
            boolean thumb = uri.getPath().contains("thumbnails");
            c.addRow(new Object[]{7, thumb ? "/sdcard/t.jpg" : "/sdcard/DCIM/a.mp4", 5000, "a.jpg", "会议"});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            insertedInto = uri;
            insertedValues = values;
            // Appends id 8 to the table URI; openVideoCamera must hand this URI back and put it in
            // the camera intent.
            return ContentUris.withAppendedId(uri, 8);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    private Media media;

    @Before
    public void registerMediaStore() {
        // Registers the provider under MediaStore.AUTHORITY so that content resolver calls on
        // MediaStore URIs reach it; the instance is kept to read its recorded insert.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void photoUtilListsTheStoresPhotos() {
        // A one-slot array lets the lambda store the list, since a captured local must be
        // effectively final.
        final List<?>[] result = new List<?>[1];
        PhotoUtil.getLocalPhoto(ctx, list -> result[0] = list);
        // Waits until the callback has stored a list before checking it.
        waitFor("photos", () -> result[0] != null);
        assertEquals(1, result[0].size());
        PhotoInfo photo = (PhotoInfo) result[0].get(0);
        assertEquals("a.jpg", photo.getName());
        assertEquals("会议", photo.getDesc());
        assertEquals("/sdcard/DCIM/a.mp4", photo.getPath());
    }

    @Test
    public void videoUtilReadsAPickedVideoAndRecordsIntoTheVideoTable() {
        // The URI of video row 7, as a picker would return it.
        Uri picked = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7);
        VideoInfo info = VideoUtil.getVideoInfo(ctx, new Intent().setData(picked), true);
        assertEquals("/sdcard/DCIM/a.mp4", info.getPath());
        assertEquals(7, info.getId());
        // The thumbnail path comes from the thumbnails-table query, not the media row.
        assertEquals("/sdcard/t.jpg", info.getThumbPath());
        // The Uri-only overload reads the duration column, 5000 in the fake row.
        assertEquals(5000, VideoUtil.getVideoInfo(ctx, picked).getDuration());

        // External storage is reported mounted before the camera is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCameraConfig config = new VideoCameraConfig();
        config.timeLimit = 30;
        // Folder, file name, the activity that starts the camera, request code 5 and the config
        // with its 30 time limit.
        Uri out = VideoUtil.openVideoCamera("/Movies/tms", "v.mp4", activity, 5, config);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.insertedInto);
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 8), out);
        // The DATA column holds the full file path, which ends with folder and file name joined.
        assertTrue(media.insertedValues.getAsString(MediaStore.MediaColumns.DATA).endsWith("/Movies/tms/v.mp4"));
        // Robolectric records activities started for a result, so the intent and its request code
        // can be read back.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started.intent.getAction());
        assertEquals(5, started.requestCode);
        assertEquals(out, started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The config's timeLimit of 30 is passed as the duration limit extra.
        assertEquals(30, started.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
    }
}
