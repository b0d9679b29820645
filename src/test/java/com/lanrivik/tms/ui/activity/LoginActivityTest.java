/*
 * Drives LoginActivity against the local server. Empty fields are refused at once with a toast,
 * and a wrong password leaves the screen open and stores no user. A good login stores a session
 * with name and token, and AuthModel and UserModel both return it. The screen also toggles
 * password visibility and shows the package versionName. It asks the server for the current
 * version at start: it shows a non-cancelable update dialog when the server's version is newer,
 * and none once the installed code is raised to 2.
 */
package com.lanrivik.tms.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.user.UserInfo;
import com.lanrivik.tms.model.user.AuthModel;
import com.lanrivik.tms.model.user.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        typeLogin("", PASSWORD);
        // The toast is read straight after the click, so this check runs without waiting for any
        // request.
        assertEquals("请输入用户名", lastToast());
        typeLogin(CREATOR, "");
        assertEquals("请输入密码", lastToast());
        LoginActivity login = typeLogin(CREATOR, "000000");
        // This message comes in the server's reply, so the test waits for the looper to deliver
        // it.
        waitFor("server message", () -> ShadowToast.showedToast("用户名或密码错误"));
        assertFalse(login.isFinishing());
        assertNull(AuthModel.getUserInfo(login));
    }

    @Test
    public void goodLoginStoresTheSessionAndOpensHome() {
        HomeActivity home = login(CREATOR);
        UserInfo user = AuthModel.getUserInfo(home);
        assertEquals(CREATOR, user.getName());
        assertNotNull(user.getToken());
        // The session stored by AuthModel and the user read through UserModel must agree on both
        // name and token.
        assertEquals(CREATOR, UserModel.getUserInfo(home).getResult().getName());
        assertEquals(user.getToken(), UserModel.getUserInfo(home).getResult().getToken());
    }

    @Test
    public void showPasswordToggleAndVersionLabel() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = login.findViewById(R.id.password);
        login.findViewById(R.id.show_pwd).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        // A second click restores the masked type, which includes TYPE_CLASS_TEXT; the shown type
        // above is compared as the bare variation.
        login.findViewById(R.id.show_pwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        String versionName = login.getPackageManager().getPackageInfo(login.getPackageName(), 0).versionName;
        assertEquals(versionName, ((TextView) login.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void updatePromptWhenTheServerHasANewerVersion() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The dialog appears only after the version reply arrives, so the looper is run until the
        // dialog exists.
        waitFor("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(prompt).getTitle().toString());
        assertEquals("新增箱子追踪报表\r\n修复已知问题", shadowOf(prompt).getMessage().toString());
        assertFalse(shadowOf(prompt).isCancelable());
    }

    @Test
    public void noUpdatePromptWhenUpToDate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 2;
        // Both the int and the long version codes are set, so whichever one the app reads reports
        // 2.
        info.setLongVersionCode(2);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // the version reply has been handed to the main looper once OkHttp has no call left
        Field field = OkHttpUtils.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        Dispatcher http = ((OkHttpClient) field.get(OkHttpUtils.instance())).dispatcher();
        // idle then runs the reply that has been delivered, so a null dialog afterwards cannot
        // mean the reply is still pending.
        waitFor("version reply", () -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
