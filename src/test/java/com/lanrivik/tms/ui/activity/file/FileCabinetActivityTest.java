/*
 * Robolectric tests of the file cabinet screens, driven through their views as a user would. The
 * first test enters a folder from the home tile and creates a subfolder through the name dialog.
 * It then uploads a local text file through AddFileActivity, uses the row swipe menu, and returns
 * to the root. The second test checks that the parent picker of EditFileCabinetActivity refuses ok
 * once its selection is gone, and accepts a folder picked afterwards.
 * SearchFileCabinetActivityTest imports the static tap helper from here.
 */
package com.lanrivik.tms.ui.activity.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.HomeActivity;
import com.lanrivik.tms.ui.dialog.CommonConfirm2Dialog;
import com.lanrivik.tms.ui.dialog.ModifyFileNameDialog;
import com.lanrivik.tms.ui.dialog.SelectFileParentDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class FileCabinetActivityTest extends AppTest {

    /** Taps what shows the text, as a finger would: the nearest view that takes clicks. */
    static void tap(View root, String text) {
        // The text view itself usually has no listener. Climbing the parents until one has a click
        // listener reaches the row or button a finger would hit. The loop has no other stop, so
        // some ancestor must take clicks.
        View v = waitForText(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The list row (with its swipe menu) that shows the text. */
    private static View row(RecyclerView list, String text) {
        View v = waitForText(list, text);
        // Stops at the child whose parent is the list itself, which is the item view. Later taps
        // on 修改 or 删除 are then searched only inside that row and its swipe menu. The text must lie
        // inside the list, or the climb runs past it.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Runs pending work first, so a dialog shown by the preceding click is already in the fragment
     * manager, then returns the first fragment of the wanted type. fail throws, so the null return
     * is never reached.
     */
    public static <T extends Fragment> T dialog(FragmentActivity a, Class<T> type) {
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        fail("no " + type.getSimpleName() + " shown");
        return null;
    }

    @Test
    public void browseCreateUploadAndSwipeMenu() throws Exception {
        // Per the assertion, the creator starts at the cabinet root, where the operation bar with
        // create and upload is hidden.
        HomeActivity home = login(CREATOR);
        home.findViewById(R.id.file).performClick();
        FileCabinetActivity cab = next(home, FileCabinetActivity.class);
        RecyclerView list = cab.findViewById(R.id.file);
        TextView title = cab.findViewById(R.id.public_title);
        assertEquals(View.GONE, cab.findViewById(R.id.operation_layout).getVisibility());
        // Entering 项目资料 lists its content, puts its name in the title and shows the operation bar.
        tap(list, "项目资料");
        waitForText(list, "合同");
        assertEquals("项目资料", title.getText().toString());
        assertEquals(View.VISIBLE, cab.findViewById(R.id.operation_layout).getVisibility());

        cab.findViewById(R.id.create_file).performClick();
        ModifyFileNameDialog create = dialog(cab, ModifyFileNameDialog.class);
        ((EditText) create.getView().findViewById(R.id.name)).setText("报价单");
        create.getView().findViewById(R.id.ok).performClick();
        waitForText(list, "报价单");

        cab.findViewById(R.id.upload_file).performClick();
        // peek, unlike get, leaves the started intent in the queue. The same intent is kept to
        // deliver the upload result to the cabinet afterwards.
        Intent upload = shadowOf(cab).peekNextStartedActivity();
        assertEquals("C1", upload.getStringExtra("cabinetCode"));
        AddFileActivity add = next(cab, AddFileActivity.class);
        add.findViewById(R.id.select_file).performClick();
        // getNextStartedActivity takes the picker intent off the queue. The result sent to it
        // carries a file Uri for a file written into the app's files directory, whose name the
        // screen shows.
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File local = new File(add.getFilesDir(), "会议纪要.txt");
        Files.write(local.toPath(), "纪要".getBytes("UTF-8"));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(local)));
        assertEquals("会议纪要.txt", ((TextView) add.findViewById(R.id.file_name)).getText().toString());
        add.findViewById(R.id.upload).performClick();
        waitFor("upload", add::isFinishing);
        // The result code that AddFileActivity set is handed to the cabinet by hand, together with
        // the intent that started it. The list then has to show the uploaded file.
        shadowOf(cab).receiveResult(upload, shadowOf(add).getResultCode(), null);
        waitForText(list, "会议纪要.txt");

        // swipe menu: 修改 on a document row opens the edit screen, 删除 asks first
        tap(row(list, "会议纪要.txt"), "修改");
        next(cab, EditFileCabinetActivity.class);
        tap(row(list, "合同"), "删除");
        CommonConfirm2Dialog confirm = dialog(cab, CommonConfirm2Dialog.class);
        assertNotNull(findText(confirm.getView(), "您确定要删除吗？"));
        confirm.getView().findViewById(R.id.ok).performClick();
        // Only the confirmed row goes away; the subfolder created earlier stays listed.
        waitFor("row removed", () -> findText(list, "合同") == null);
        assertNotNull(findText(list, "报价单"));

        // format_filter leads back to the root. The title returns to 我的文件柜, the folder's own
        // content leaves the list and the operation bar hides again.
        cab.findViewById(R.id.format_filter).performClick();
        waitFor("root", () -> "我的文件柜".equals(title.getText().toString()));
        waitForText(list, "项目资料");
        assertNull(findText(list, "报价单"));
        assertEquals(View.GONE, cab.findViewById(R.id.operation_layout).getVisibility());
    }

    /**
     * The picker shows a folder list (parent) above a path of entered folders (select_parent).
     * Going back through the path drops the selection, so ok only gives a toast until a folder in
     * the list is picked again.
     */
    @Test
    public void parentPickerReturnsOnlyAFolderStillOnThePath() {
        login(CREATOR);
        // Built directly with no extras, since only its parent field is exercised here.
        EditFileCabinetActivity edit = Robolectric.buildActivity(EditFileCabinetActivity.class).setup().get();
        edit.findViewById(R.id.parent_layout).performClick();
        View picker = dialog(edit, SelectFileParentDialog.class).getView();
        tap(picker.findViewById(R.id.parent), "文件柜2");
        // the path's first entry: the path is emptied back to the top
        tap(picker.findViewById(R.id.select_parent), "文件柜2");
        // With the selection dropped by the path reset, ok yields the 请选择上级文件柜 toast instead of a
        // choice.
        picker.findViewById(R.id.ok).performClick();
        assertEquals("请选择上级文件柜", lastToast());
        tap(picker.findViewById(R.id.parent), "文件柜1");
        picker.findViewById(R.id.ok).performClick();
        // Lets the dialog's choice reach the activity before its parent field is read.
        idle();
        assertEquals("文件柜1", ((TextView) edit.findViewById(R.id.parent)).getText().toString());
    }
}
