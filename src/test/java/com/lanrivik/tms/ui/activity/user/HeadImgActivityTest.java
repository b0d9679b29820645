/*
 * Covers the avatar screen reached from the home screen's personal tab. The camera and the album
 * each start PermissionActivity with their own permission list. After a granted album request, the
 * picked image's URI ends up in the ImageDrawView controller. A cancelled camera shot shows a
 * toast and leaves that image in place. The steps depend on order: the first camera tap is only
 * inspected and taken off the started-activity queue, so the next started activity is the album's
 * permission screen.
 */
package com.lanrivik.tms.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import top.dalvirix.framework.common.permission.PermissionActivity;
import top.dalvirix.framework.common.view.ImageDrawView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HeadImgActivityTest extends AppTest {

    @Test
    public void albumAndCameraAskPermissionAndThePickedImageIsShown() {
        HomeActivity home = login(CREATOR);
        // The head image sits on the personal tab, and idle() lets the tab switch settle before
        // the tap.
        home.findViewById(R.id.tab_my).performClick();
        idle();
        home.findViewById(R.id.head_img).performClick();
        HeadImgActivity head = next(home, HeadImgActivity.class);

        head.findViewById(R.id.camera).performClick();
        // getNextStartedActivity takes this intent off the queue, so next() below gets the album's
        // permission screen.
        Intent ask = shadowOf(head).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // assertArrayEquals also checks the order: storage first, then camera.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                ask.getStringArrayExtra("param_permission"));

        head.findViewById(R.id.album).performClick();
        shadowOf(head.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionActivity permission = next(head, PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // the system answers the request
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After a granted answer the permission screen finishes itself, and the avatar screen
        // starts its pick intent for a result.
        assertTrue(permission.isFinishing());
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The test reads the image back through the controller's toString, so it only needs that
        // string to contain the URI.
        Uri image = Uri.parse("content://media/external/images/media/42");
        shadowOf(head).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ImageDrawView view = head.findViewById(R.id.img);
        assertTrue(view.getController().toString(), view.getController().toString().contains(image.toString()));

        // a camera shot that is cancelled shows nothing new
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and both grants are set before the tap, so the flow gets as far as the
        // capture intent.
        shadowOf(head.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        head.findViewById(R.id.camera).performClick();
        permission = next(head, PermissionActivity.class);
        request = shadowOf(permission).getLastRequestedPermission();
        // There is one grant result per requested permission, two here.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent shot = shadowOf(head).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // A cancel with null data yields the toast "获取照片失败" rather than any new image.
        shadowOf(head).receiveResult(shot, Activity.RESULT_CANCELED, null);
        assertEquals("获取照片失败", lastToast());
        assertTrue(view.getController().toString(), view.getController().toString().contains(image.toString()));
    }
}
