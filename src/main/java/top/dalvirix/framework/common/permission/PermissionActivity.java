/*
 * Hosts a runtime permission request in its own activity and turns the system's answer into a
 * single listener call. permissionRequest stores the listener in a static field, then starts this
 * activity with the permissions and request code as extras. onCreate reads those extras back and
 * asks the system for the permissions. onRequestPermissionsResult then reports success or failure,
 * clears the listener and finishes. Because the listener is static, a second permissionRequest
 * made before the first result arrives replaces the listener the first request would have used.
 * Starting and finishing run without transition animations.
 */
package top.dalvirix.framework.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import top.dalvirix.framework.common.R;

/**
 * Activity用来请求权限申请是否成功的回调
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Shared between the static starter and the activity instance, and set back to null after each
     * handled result.
     */
    private static OnPermissionRequestListener onPermissionRequestListener;
    private static final String PARAM_PERMISSION = "param_permission";
    private static final String PARAM_REQUEST_CODE = "param_request_code";

    private int mRequestCode;
    private String[] mPermissions;

    public static void permissionRequest(Context context, String[] permissions, int requestCode,
                                         OnPermissionRequestListener listener) {
        PermissionActivity.onPermissionRequestListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        // NEW_TASK allows starting from a context that is not an activity. CLEAR_TOP brings an
        // instance already in the task to the front instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putStringArray(PARAM_PERMISSION, permissions);
        bundle.putInt(PARAM_REQUEST_CODE, requestCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // Only an Activity can cancel the opening animation, so other contexts get the default
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;
        window.setAttributes(wl);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        mPermissions = getIntent().getStringArrayExtra(PARAM_PERMISSION);
        // A missing code defaults to 0, and the result's code is later compared against this
        // value.
        mRequestCode = getIntent().getIntExtra(PARAM_REQUEST_CODE, 0);
        // With no permissions to ask for, the activity closes without calling the listener.
        if (mPermissions == null || mPermissions.length <= 0) {
            finish();
            return;
        }
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                break;
            }
        }
        // Every requested permission is passed, including any already granted, and the system
        // answers through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                mPermissions,
                mRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result carrying a different code skips all callbacks but still clears the listener and
        // finishes.
        if (requestCode == mRequestCode) {
            if (PermissionHelper.verifyPermissions(grantResults)) {    // 权限申请通过
                if (onPermissionRequestListener != null) {
                    onPermissionRequestListener.onPermissionRequestSuccess(mPermissions, mRequestCode);
                }
            } else if (!PermissionHelper.shouldShowRequestPermissionRationale(this, permissions)) {
                // On a length mismatch the method returns early, so this path neither reports a
                // failure nor finishes the activity.
                if (permissions.length != grantResults.length) {
                    return;
                }
                List<String> noPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        noPermissions.add(permissions[i]);
                    }
                }
                if (onPermissionRequestListener != null) {
                    onPermissionRequestListener.onPermissionRequestFail(mPermissions, mRequestCode);
                }
            } else { //申请权限过
                // Reached when the helper's rationale check returns true. It reports the same
                // failure as the branch above.
                if (onPermissionRequestListener != null) {
                    onPermissionRequestListener.onPermissionRequestFail(mPermissions, mRequestCode);
                }
            }
        }
        // Closes after any result and lets go of the listener, which holds the calling screen.
        onPermissionRequestListener = null;
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the closing animation for every finish, including the early one in onCreate.
        overridePendingTransition(0, 0);
    }
}
