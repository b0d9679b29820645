/*
 * Drives one task through its whole life against the stub server, switching between the creator's
 * and the executor's hubs. It is created with an end time, remind hour, related task and searched
 * attachment, then assigned to a position and accepted. Progress is reported with attachments, a
 * check is applied for, and the check passes, so the task ends at status 30. A second test checks
 * that the create screen's upload row asks for storage permission before opening the picker, and
 * lists a picked content Uri by its display name. Documents is the provider that answers that Uri.
 */
package com.lanrivik.tms.ui.activity.task;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.fragment.task.MyDistributeTaskFragment;
import com.lanrivik.tms.ui.fragment.task.MyExecTaskFragment;
import com.lanrivik.tms.ui.fragment.task.TaskBaseInfoFragment;
import com.lanrivik.tms.ui.fragment.task.TaskCheckRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskExecBaseInfoFragment;
import com.lanrivik.tms.ui.fragment.task.TaskOperationRecordFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TaskFlowTest extends TaskSteps {

    @Test
    public void createAssignAcceptReportApplyAndPass() throws Exception {
        task("年度盘点", 0); // an earlier task to relate the new one to
        MyTaskActivity hub = hub(CREATOR);
        hub.findViewById(R.id.distribution_task).performClick();
        View sent = frag(hub, MyDistributeTaskFragment.class);
        sent.findViewById(R.id.create_task).performClick();
        CreateTaskActivity create = next(hub, CreateTaskActivity.class);
        ((EditText) create.findViewById(R.id.name)).setText("仓库月检");
        ((EditText) create.findViewById(R.id.task_content)).setText("检查货架与消防");
        create.findViewById(R.id.end_time).performClick();
        // Confirming the date dialog keeps its preset value, so the shown end time is read back
        // and compared with the list row later.
        tapDialog(create, R.id.ok);
        String end = text(create.getWindow().getDecorView(), R.id.time);
        pick(create, create.findViewById(R.id.selecthour), 2); // 6, 5, 4
        pick(create, create.findViewById(R.id.rl_reltask), 0);
        create.findViewById(R.id.search_file).performClick();
        pickFile(create, "检查表.xlsx");
        create.findViewById(R.id.save).performClick();
        // Back in the hub, the new task is listed as 待分配 with the chosen end time.
        back(hub, create);
        View row = row(sent, R.id.task, "仓库月检");
        assertEquals("待分配", text(row, R.id.state));
        assertEquals("完成时间：" + end, text(row, R.id.time));

        row.performClick();
        TaskDetailActivity detail = next(hub, TaskDetailActivity.class);
        View info = frag(detail, TaskBaseInfoFragment.class);
        waitForText(info, "检查货架与消防");
        // The detail keeps what create sent: remind hour 4, related task 年度盘点 and the attachment.
        assertEquals("4", text(info, R.id.remind_time));
        assertEquals("年度盘点", text(info, R.id.father_task));
        row(info, R.id.rcv_attach, "检查表.xlsx");
        info.findViewById(R.id.assign_task).performClick();
        AssignTaskActivity assign = next(detail, AssignTaskActivity.class);
        // Department 1, position 0 is 仓储部/仓库主管, which the executor holds, so the task reaches her
        // tab.
        pick(assign, assign.findViewById(R.id.rldept), 1);
        pick(assign, assign.findViewById(R.id.rlpos), 0);
        assign.findViewById(R.id.submit).performClick();
        back(detail, assign);
        waitForText(info, "仓储部/仓库主管");
        assertEquals("已分配", text(info, R.id.state));

        // the executor accepts it
        MyTaskActivity execHub = hub(EXECUTOR);
        View mine = frag(execHub, MyExecTaskFragment.class);
        row = row(mine, R.id.task, "仓库月检");
        // Status 10 reads 待接收 on the executor's side, though the distributor sees 已分配.
        assertEquals("待接收", text(row, R.id.state));
        row.performClick();
        TaskExecDetailActivity exec = next(execHub, TaskExecDetailActivity.class);
        View execInfo = frag(exec, TaskExecBaseInfoFragment.class);
        waitFor("accept button", () -> execInfo.findViewById(R.id.receive_task).getVisibility() == View.VISIBLE);
        execInfo.findViewById(R.id.receive_task).performClick();
        tapDialog(exec, R.id.ok);
        back(execHub, exec);
        // After accepting, the row reads 已接受; tapping it opens a fresh detail screen.
        row(mine, R.id.task, "已接受").performClick();

        // reports progress with attachments, one of them removed again
        exec = next(execHub, TaskExecDetailActivity.class);
        // Page 3 of the detail holds the operation records and the report button.
        View ops = page(exec, 3, TaskOperationRecordFragment.class);
        ops.findViewById(R.id.report_progress).performClick();
        ReportProgressActivity report = next(exec, ReportProgressActivity.class);
        View form = report.getWindow().getDecorView();
        for (String file : new String[]{"错传.doc", "货架照片.jpg"}) {
            report.findViewById(R.id.upload_file).performClick();
            pickFile(report, file);
        }
        // Deleting 錯传.doc leaves one attachment, whose row text ends with its delete label.
        row(form, R.id.rcv_attach, "错传.doc").findViewById(R.id.tv_del).performClick();
        assertEquals(Collections.singletonList("货架照片.jpg 删除"), rows(form, R.id.rcv_attach));
        ((EditText) report.findViewById(R.id.progress)).setText("100%");
        ((EditText) report.findViewById(R.id.desc)).setText("货架已全部检查");
        // Progress must be a plain number: 100% is refused with a toast, and 100 is accepted on
        // the second submit.
        report.findViewById(R.id.submit).performClick();
        assertEquals("完成进度请填写数字!", lastToast());
        ((EditText) report.findViewById(R.id.progress)).setText("100");
        report.findViewById(R.id.submit).performClick();
        back(exec, report);
        // The new record shows the running total 100%. Its file area lists only the attachment
        // kept after the delete.
        row(ops, R.id.operation_record, "累计完成：100%").findViewById(R.id.rl_flie).performClick();
        ReportFileActivity files = next(exec, ReportFileActivity.class);
        assertEquals(Collections.singletonList("货架照片.jpg"), rows(files.getWindow().getDecorView(), R.id.rcv_attach));

        // applies for the check
        View checks = page(exec, 4, TaskCheckRecordFragment.class);
        // Page 4 holds the check records, and the apply button appears only once that page has
        // loaded.
        waitFor("apply button", () -> own(checks, R.id.operation_btn).getVisibility() == View.VISIBLE);
        own(checks, R.id.operation_btn).performClick();
        ApplyCheckActivity apply = next(exec, ApplyCheckActivity.class);
        ((EditText) apply.findViewById(R.id.file_desc)).setText("请验收");
        apply.findViewById(R.id.submit).performClick();
        back(exec, apply);
        // The new check record reads 待验收, and the distributor's list then shows the task as 验收中.
        row(checks, R.id.check_record, "待验收");

        // the distributor passes it
        hub = hub(CREATOR);
        hub.findViewById(R.id.distribution_task).performClick();
        row(frag(hub, MyDistributeTaskFragment.class), R.id.task, "验收中").performClick();
        detail = next(hub, TaskDetailActivity.class);
        View checked = page(detail, 4, TaskCheckRecordFragment.class);
        row(checked, R.id.check_record, "待验收").findViewById(R.id.operation_btn).performClick();
        CheckActivity check = next(detail, CheckActivity.class);
        // Choice 1 of the check status reads 完成; submitting it turns the record into 已通过.
        pick(check, check.findViewById(R.id.ll_checkstatus), 1);
        assertEquals("完成", ((TextView) check.findViewById(R.id.check_state_open)).getText().toString());
        check.findViewById(R.id.submit).performClick();
        back(detail, check);
        row(checked, R.id.check_record, "已通过");
        assertEquals(30, detail(2).get("taskStatus").getAsInt()); // 仓库月检 is the second task
    }

    @Test
    public void uploadRowAsksForStorageThenAddsThePickedDocument() {
        CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
        create.findViewById(R.id.upload_file).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(create).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ask.requestedPermissions);
        // The grant is fed back by hand through onRequestPermissionsResult, and only then does the
        // screen start the ACTION_GET_CONTENT picker.
        create.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Robolectric.setupContentProvider(Documents.class, "docs");
        // The picked Uri carries no file path, so the attachment row has to take its name from the
        // provider's display name.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/巡检表.pdf")));
        assertEquals(Collections.singletonList("巡检表.pdf 删除"), rows(create.getWindow().getDecorView(), R.id.rcv_attach));
    }

    /** A documents provider that, like most, gives a display name and no file path. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        /**
         * The other operations are not used by the test and do nothing: there is no type, nothing
         * is inserted, and deleting or updating affects no rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
