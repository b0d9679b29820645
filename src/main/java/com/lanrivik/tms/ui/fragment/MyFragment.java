/*
 * Shows the signed-in user's profile and handles logout. init first shows UserModel.realName as
 * the header name, then, if AuthModel returns stored user info, fills every field from it. The
 * logout button opens a confirm dialog; only a confirmed result for REQUEST_CODE_LOGOUT_DIALOG
 * clears the stored user info, starts LoginActivity and posts a LogoutMsg on the default EventBus.
 * The head image opens HeadImgActivity.
 */
package com.lanrivik.tms.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.event.LogoutMsg;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.model.user.AuthModel;
import com.lanrivik.tms.model.user.UserModel;
import com.lanrivik.tms.ui.activity.LoginActivity;
import com.lanrivik.tms.ui.activity.user.HeadImgActivity;
import com.lanrivik.tms.ui.dialog.CommonConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.fragment.BaseFragment;
import top.dalvirix.framework.common.view.ImageDrawView;

public class MyFragment extends BaseFragment implements View.OnClickListener, BaseDialogFragment.OnDialogResultListener {

    /**
     * Ties the logout dialog's result back to the check in onDialogResult.
     */
    private static final int REQUEST_CODE_LOGOUT_DIALOG = 101;
    private TextView headNameView;
    private TextView phoneView;
    private TextView genderView;
    private TextView postView;
    private TextView departmentView;
    private TextView nameView;
    private Button logoutBtn;
    private CommonConfirmDialog logoutConfirmDialog;
    private ImageDrawView headImgView;

    @Override
    public void findViews() {
        nameView = findViewById(R.id.name);
        headNameView = this.findViewById(R.id.head_name);
        phoneView = this.findViewById(R.id.phone);
        genderView = this.findViewById(R.id.gender);
        postView = this.findViewById(R.id.post);
        departmentView = this.findViewById(R.id.department);
        logoutBtn = this.findViewById(R.id.logout);
        headImgView = findViewById(R.id.head_img);

    }

    @Override
    public void init() {
        headNameView.setText(UserModel.realName);
        UserInfo userInfo = AuthModel.getUserInfo(getContext());
        // Without stored user info only the header name from UserModel.realName is set, and the
        // other views keep their layout text.
        if (userInfo == null) {
            return;
        }
        // Sex M shows 男 and F shows 女; any other value leaves the gender view unchanged.
        if (userInfo.getSex().equals("M")) {
            genderView.setText("男");
        }
        if (userInfo.getSex().equals("F")) {
            genderView.setText("女");
        }
        // Replaces the realName shown above with the stored user's name.
        headNameView.setText(userInfo.getName());
        nameView.setText(userInfo.getName());
        phoneView.setText("手机号：" + userInfo.getPhone());
        departmentView.setText(userInfo.getDeptName());
        postView.setText(userInfo.getPositionName());

        headImgView.setImageURIResize("", 100, 100);
    }

    @Override
    public void bundleListener() {
        logoutBtn.setOnClickListener(this);
        headImgView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logout:
                logoutConfirmDialog = new CommonConfirmDialog();
                logoutConfirmDialog.setTips("您确定要退出当前账号吗？");
                // The dialog reports back through onDialogResult with this request code and this
                // fragment as listener.
                logoutConfirmDialog.showForResult(getFragmentManager(),
                        "", REQUEST_CODE_LOGOUT_DIALOG, this);
                break;
            case R.id.head_img:
                startActivity(new Intent(getContext(), HeadImgActivity.class));
                break;
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or otherwise non-OK result does nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOGOUT_DIALOG) {
            // A missing confirm extra counts as false, so the user stays signed in.
            Boolean isLogout = data.getBooleanExtra("confirm", false);
            if (isLogout) {
                // The stored info is cleared before the login screen starts and before LogoutMsg
                // is posted.
                AuthModel.clearUserInfo(getContext());
                startActivity(new Intent(getContext(), LoginActivity.class));
                EventBus.getDefault().post(new LogoutMsg());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }
}
