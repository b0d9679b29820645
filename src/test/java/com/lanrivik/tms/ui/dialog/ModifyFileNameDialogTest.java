/*
 * Checks the file cabinet name dialog. An empty name is refused locally with a toast. A name the
 * server refuses shows the server's message and the dialog stays open. Cancelling the dialog
 * delivers no result. In the second test, opened from the edit screen, confirming writes the name
 * into that screen's name field and closes the dialog.
 */
package com.lanrivik.tms.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.file.EditFileCabinetActivity;
import com.lanrivik.tms.ui.activity.file.FileCabinetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lanrivik.tms.ui.activity.file.FileCabinetActivityTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModifyFileNameDialogTest extends AppTest {

    @Test
    public void emptyRefusedOrClosedGivesNoResult() {
        login(CREATOR);
        FileCabinetActivity cab = Robolectric.buildActivity(FileCabinetActivity.class).setup().get();
        List<Intent> results = new ArrayList<>();
        ModifyFileNameDialog d = new ModifyFileNameDialog();
        d.setParentCode("");
        // The listener records every result it gets, so an empty list at the end proves none was
        // delivered.
        d.showForResult(cab.getSupportFragmentManager(), "", 1, (request, code, data) -> results.add(data));
        idle();
        View ok = d.getView().findViewById(R.id.ok);
        ok.performClick();
        // The empty check fires before any request is sent.
        assertEquals("请输入文件柜名称", lastToast());
        // a name the server refuses (already in that folder): its message, and the dialog stays
        ((EditText) d.getView().findViewById(R.id.name)).setText("项目资料");
        ok.performClick();
        // The refusal arrives asynchronously. Both the generic failure toast and the server's
        // message are shown, and the server's message is the last one once the wait succeeds.
        waitFor("refusal", () -> "该目录下已有同名文件柜".equals(lastToast()));
        assertTrue(ShadowToast.showedToast("创建文件柜失败!"));
        assertTrue(d.getDialog().isShowing());
        // closed with back / a tap outside
        d.getDialog().cancel();
        idle();
        assertFalse(d.isAdded());
        // Cancelling removes the fragment without calling the result listener.
        assertTrue(results.isEmpty());
    }

    @Test
    public void confirmReturnsTheName() {
        login(CREATOR);
        EditFileCabinetActivity edit = Robolectric.buildActivity(EditFileCabinetActivity.class).setup().get();
        edit.findViewById(R.id.name_layout).performClick();
        // The shared helper returns the shown dialog of this class on the edit screen.
        ModifyFileNameDialog d = dialog(edit, ModifyFileNameDialog.class);
        ((EditText) d.getView().findViewById(R.id.name)).setText("归档");
        d.getView().findViewById(R.id.ok).performClick();
        TextView name = edit.findViewById(R.id.name);
        // Polls until the confirmed name appears in the edit screen's field.
        waitFor("name shown", () -> "归档".equals(name.getText().toString()));
        assertFalse(d.isAdded());
    }
}
