/*
 * Signs a user in and checks for an app update when the screen opens. init shows the installed
 * version name, fills in the last saved user name and starts a version request; its callback may
 * open the update dialog through AppUpdateUtils. A login tap checks both fields, shows a progress
 * dialog and sends a LoginRequest. onLogin closes that dialog, stores the result through UserModel
 * and AuthModel, opens HomeActivity and finishes this screen.
 */
package com.lanrivik.tms.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.UpdateModel;
import com.lanrivik.tms.bean.auth.LoginRequest;
import com.lanrivik.tms.bean.user.LoginResult;
import com.lanrivik.tms.bean.user.VersionInfoResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.user.AuthModel;
import com.lanrivik.tms.model.user.UserModel;
import com.lanrivik.tms.model.user.VersionInfoModel;

import top.dalvirix.framework.common.activity.BaseActivity;
import top.dalvirix.framework.common.util.JsonUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AuthModel.OnLoginListener, VersionInfoModel.OnGetVersionInfoListener {
    private Button loginBtn;
    private View backView;
    private EditText usernameView;
    private EditText passwordView;
    private View showPwdView;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap on
     * show_pwd reveals it.
     */
    private boolean showPwd;
    private TextView tvVersion;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void findViews() {
        loginBtn = findViewById(R.id.login);
        backView = findViewById(R.id.back);
        usernameView = findViewById(R.id.username);
        passwordView = findViewById(R.id.password);
        showPwdView = findViewById(R.id.show_pwd);
        tvVersion = findViewById(R.id.tv_version);
    }

    @Override
    public void init() {
        // Kept when the package lookup throws, so the version label still gets a value.
        String versionName = "0.0.0";
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginResult loginResult = UserModel.getUserInfo(getApplicationContext());
        // With no saved user info the username field stays empty; otherwise the saved name is
        // selected, so typing replaces it.
        if (loginResult != null) {
            usernameView.setText(loginResult.getResult().getName());
            usernameView.requestFocus();
            usernameView.selectAll();
        }
        tvVersion.setText(versionName);


        // The answer arrives in onGetVersionInfoListener, because this activity is passed as the
        // listener.
        VersionInfoModel.getVersionInfo(getApplicationContext(), "5", this);
    }

    @Override
    public void bundleListener() {
        loginBtn.setOnClickListener(this);
        backView.setOnClickListener(this);
        showPwdView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login:
                login();
                break;
            case R.id.show_pwd:
                showPwd();
                break;
        }
    }

    private void login() {
        String username = usernameView.getText().toString();
        // An empty field stops the login with a toast before the progress dialog is shown, so no
        // dialog is left open.
        if (username.isEmpty()) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordView.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();

        LoginRequest request = new LoginRequest();
        request.setName(username);
        request.setPassword(password);
        request.setWarehouseCode("10");

        AuthModel.login(getApplicationContext(), request, this);

    }

    @Override
    public void onLogin(LoginResult loginResult) {
        // The dialog is dismissed first, so it closes on failure as well as on success.
        dismissProgressDialog();
        if (loginResult == null || loginResult.getResult() == null) {
            Toast.makeText(getApplicationContext(), "获取不到用户信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is also kept in a static field, which outlives this activity. Finishing it
        // below means the back key in HomeActivity does not return to the login screen.
        UserModel.realName = loginResult.getResult().getName();
        UserModel.saveUserInfo(getApplicationContext(), loginResult, "");
        AuthModel.setUserInfo(getApplicationContext(), loginResult.getResult());
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onGetVersionInfoListener(VersionInfoResult versionInfoResult) {
        // A null result, a non-success code or an empty URL each end here quietly, and no update
        // prompt appears.
        if(versionInfoResult == null){
            return;
        }
        if(versionInfoResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS){
            return;
        }
        if(versionInfoResult.getData().getUrl() == null || versionInfoResult.getData().getUrl().equals("")){
            return;
        }
        UpdateModel updateModel = new UpdateModel();
        // versionCode arrives as a string and must hold a decimal integer, since Integer.parseInt
        // throws otherwise.
        updateModel.setVersionCode(Integer.parseInt(versionInfoResult.getData().getVersionCode()));
        updateModel.setIsForceUpdate(1);
        updateModel.setPreBaselineCode(1);
        updateModel.setVersionName(versionInfoResult.getData().getVersionName());
        updateModel.setDownurl(versionInfoResult.getData().getUrl());
        // Each "@" in the remark becomes a line break, so "fix A@fix B" shows as two lines in the
        // update log.
        updateModel.setUpdateLog(versionInfoResult.getData().getRemark().replace("@", "\r\n"));
        updateModel.setSize("6000");
        // The model is serialized to JSON and handed to update as the text that checkUpdate
        // receives.
        update(JsonUtils.obj2JsonString(updateModel));
    }

    /**
     * Sets each option on the shared AppUpdateUtils config first and only then calls checkUpdate
     * with the JSON text.
     */
    private void update(String msg) {
        //设置更新UI样式
        AppUpdateUtils.getInstance().getUpdateConfig().setUiThemeType(
                312);
        //是否需要对apk做 md5 检测
        AppUpdateUtils.getInstance().getUpdateConfig().setNeedFileMD5Check(
                false);

        AppUpdateUtils.getInstance().getUpdateConfig().setDataSourceType(12);
        AppUpdateUtils.getInstance().getUpdateConfig().setAutoDownloadBackground(
                false);
        AppUpdateUtils.getInstance().getUpdateConfig().setShowNotification(
                true);
        AppUpdateUtils.getInstance().checkUpdate(msg);
    }

    private void showPwd() {
        if (showPwd) {
            passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Moves the cursor to the end after the input type changes, so typing continues after the
        // last character.
        passwordView.setSelection(passwordView.getText().toString().length());
        // The flag flips after the change, so the branch above tests the state from before this
        // tap.
        showPwd = !showPwd;
    }
}
