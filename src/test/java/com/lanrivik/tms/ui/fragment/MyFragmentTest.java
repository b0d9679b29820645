/*
 * Tests the profile tab of the home screen and the confirm dialog it uses to log out. After
 * logging in as EXECUTOR and clicking the tab, the profile fields inside the main fragment must
 * show the user's data. Logout opens a CommonConfirmDialog: cancelling keeps the user info and the
 * home activity, and confirming clears the user info, moves on to LoginActivity and finishes home.
 * The second test drives two dialogs directly to show that only one closed by a button reports a
 * result.
 */
package com.lanrivik.tms.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.model.user.AuthModel;
import com.lanrivik.tms.ui.activity.HomeActivity;
import com.lanrivik.tms.ui.activity.LoginActivity;
import com.lanrivik.tms.ui.dialog.CommonConfirmDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyFragmentTest extends AppTest {

    @Test
    public void profileAndLogoutWithConfirmation() {
        HomeActivity home = login(EXECUTOR);
        home.findViewById(R.id.tab_my).performClick();
        idle();
        assertEquals("李娜", text(home, R.id.name));
        assertEquals("手机号：13800000002", text(home, R.id.phone));
        assertEquals("女", text(home, R.id.gender));
        assertEquals("仓库主管", text(home, R.id.post));
        assertEquals("仓储部", text(home, R.id.department));

        home.findViewById(R.id.logout).performClick();
        idle();
        // The dialog is looked up again at each step because it is a fragment that the manager
        // adds and removes.
        assertEquals("您确定要退出当前账号吗？", ((TextView) confirm(home).getView().findViewById(R.id.tips)).getText().toString());
        confirm(home).getView().findViewById(R.id.cancel).performClick();
        idle();
        // Cancelling removes the dialog fragment, so the search finds none and returns null.
        assertNull(confirm(home));
        assertNotNull(AuthModel.getUserInfo(home));
        assertFalse(home.isFinishing());

        home.findViewById(R.id.logout).performClick();
        idle();
        confirm(home).getView().findViewById(R.id.ok).performClick();
        idle();
        assertNull(AuthModel.getUserInfo(home));
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing()); // LogoutMsg closes the home shell
    }

    @Test
    public void dialogReportsOnlyAResultThatWasSet() {
        HomeActivity home = login(CREATOR);
        List<String> heard = new ArrayList<>();
        CommonConfirmDialog closed = new CommonConfirmDialog();
        // Request code 7 and tag "a"; the listener records request, result and the confirm extra
        // as one string.
        closed.showForResult(home.getSupportFragmentManager(), "a", 7,
                (request, result, data) -> heard.add(request + "/" + result + "/" + data.getBooleanExtra("confirm", false)));
        idle();
        // Cancelling the Dialog itself presses no button, so no result is set and the listener
        // must stay silent.
        closed.getDialog().cancel(); // back / outside: no button, no result
        idle();
        assertTrue(heard.isEmpty());
        CommonConfirmDialog answered = new CommonConfirmDialog();
        answered.showForResult(home.getSupportFragmentManager(), "b", 8,
                (request, result, data) -> heard.add(request + "/" + result + "/" + data.getBooleanExtra("confirm", false)));
        idle();
        answered.getView().findViewById(R.id.ok).performClick();
        idle();
        // Only the second dialog reports: request 8, RESULT_OK and confirm true, giving exactly
        // one entry.
        assertEquals(Collections.singletonList("8/" + Activity.RESULT_OK + "/true"), heard);
    }

    private static String text(HomeActivity home, int id) {
        // Searching inside main_fragment limits the lookup to the views of the fragment now shown.
        return ((TextView) home.findViewById(R.id.main_fragment).findViewById(id)).getText().toString();
    }

    private static CommonConfirmDialog confirm(HomeActivity home) {
        // Returns the first CommonConfirmDialog attached to the manager, or null when none is.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonConfirmDialog) {
                return (CommonConfirmDialog) f;
            }
        }
        return null;
    }
}
