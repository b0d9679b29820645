/*
 * Tests the distributor's task detail screen against the stub server. The cases are opening an
 * attachment, and editing while keeping the remind hour and related task. Cancel must ask before
 * it acts, and a department change needs its own position before assigning. With the server
 * stopped, the shown task stays usable and an edit saves nothing. Each test seeds tasks through
 * TaskSteps.task and reads stored state back with detail(id).
 */
package com.lanrivik.tms.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.fragment.task.TaskBaseInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailActivityTest extends TaskSteps {

    @Test
    public void attachmentOpensTheFileAndEditKeepsRemindHourAndRelatedTask() throws Exception {
        task("年度盘点", 0);
        // The second task relates to the first through the taskCode read from detail(1). Its
        // attachment JSON points at a file under SERVER.
        task("仓库月检", 0, "remindHour", 3, "relTaskCode", detail(1).get("taskCode").getAsString(),
                "taskAttachmentStr", "[{\"orginName\":\"检查表.xlsx\",\"fileCode\":\"F1\",\"fileName\":\"f1.xlsx\",\"url\":\"" + SERVER + "files/f1.xlsx\"}]");
        TaskDetailActivity detail = openSent("仓库月检");
        View info = frag(detail, TaskBaseInfoFragment.class);
        // The attachment row's content area opens FileDisplayActivity with the file's url and its
        // original name as title.
        row(info, R.id.rcv_attach, "检查表.xlsx").findViewById(R.id.content).performClick();
        FileDisplayActivity file = next(detail, FileDisplayActivity.class);
        assertEquals(SERVER + "files/f1.xlsx", file.getIntent().getStringExtra("url"));
        assertEquals("检查表.xlsx", text(file.getWindow().getDecorView(), R.id.public_title));

        info.findViewById(R.id.modify_task).performClick();
        EditTaskActivity edit = next(detail, EditTaskActivity.class);
        EditText name = edit.findViewById(R.id.name);
        waitFor("loaded", () -> name.getText().toString().equals("仓库月检"));
        name.setText("仓库月检（改）");
        edit.findViewById(R.id.save).performClick();
        // After returning from the edit screen, the detail shows the new name. Remind hour 3, the
        // related task and the attachment must survive the edit.
        back(detail, edit);
        waitForText(info, "仓库月检（改）");
        assertEquals("3", text(info, R.id.remind_time));
        assertEquals("年度盘点", text(info, R.id.father_task));
        row(info, R.id.rcv_attach, "检查表.xlsx");
    }

    @Test
    public void cancelAsksFirstAndOnlyConfirmCancels() throws Exception {
        long id = task("仓库月检", 0);
        TaskDetailActivity detail = openSent("仓库月检");
        View info = frag(detail, TaskBaseInfoFragment.class);
        waitForText(info, "待分配");
        info.findViewById(R.id.cancel_task).performClick();
        // Cancel first shows a confirm dialog. Its cancel button must leave the task at status 0
        // and the screen open.
        assertEquals("您确定要取消当前任务吗？", text(dialog(detail).getView(), R.id.tips));
        tapDialog(detail, R.id.cancel);
        settle();
        assertFalse(detail.isFinishing());
        assertEquals(0, detail(id).get("taskStatus").getAsInt());

        info.findViewById(R.id.cancel_task).performClick();
        tapDialog(detail, R.id.ok);
        // Confirming moves the task to status -10 and closes the detail.
        waitFor("cancelled", detail::isFinishing);
        assertEquals(-10, detail(id).get("taskStatus").getAsInt());
    }

    @Test
    public void anotherDepartmentNeedsItsOwnPosition() throws Exception {
        long id = task("仓库月检", 0);
        TaskDetailActivity detail = openSent("仓库月检");
        View info = frag(detail, TaskBaseInfoFragment.class);
        waitForText(info, "待分配");
        info.findViewById(R.id.assign_task).performClick();
        AssignTaskActivity assign = next(detail, AssignTaskActivity.class);
        // Department 1 with position 0, then a switch back to department 0, empties the position
        // field. Submit is then refused with a toast and the task stays at status 0.
        pick(assign, assign.findViewById(R.id.rldept), 1);
        pick(assign, assign.findViewById(R.id.rlpos), 0);
        pick(assign, assign.findViewById(R.id.rldept), 0);
        assertEquals("", text(assign.getWindow().getDecorView(), R.id.pos));
        assign.findViewById(R.id.submit).performClick();
        assertEquals("请选择岗位!", lastToast());
        settle();
        assertEquals(0, detail(id).get("taskStatus").getAsInt());
    }

    @Test
    public void withTheServerGoneAssignKeepsTheShownTaskAndEditSavesNothing() throws Exception {
        long id = task("仓库月检", 0);
        String code = detail(id).get("taskCode").getAsString();
        TaskDetailActivity detail = openSent("仓库月检");
        View info = frag(detail, TaskBaseInfoFragment.class);
        waitForText(info, "待分配");
        // Stopping the server makes later requests fail; the last line starts a new one on the
        // same port for the tests that follow.
        server.stop();
        // back from the edit screen the detail reloads, and that fails
        info.findViewById(R.id.modify_task).performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        settle();
        info.findViewById(R.id.assign_task).performClick();
        // The assign screen still receives the taskCode loaded before the server went away, so a
        // failed reload keeps the shown task.
        assertEquals(code, shadowOf(detail).getNextStartedActivity().getStringExtra("taskCode"));

        // A fresh edit screen for the same id is built while the server is down. Its fields are
        // filled by hand, and save reports the failure in the toast.
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, new Intent().putExtra("taskId", id)).setup().get();
        settle();
        ((EditText) edit.findViewById(R.id.name)).setText("仓库月检（改）");
        ((EditText) edit.findViewById(R.id.task_content)).setText("按计划执行");
        ((TextView) edit.findViewById(R.id.time)).setText("2030-06-30 18:00:00");
        edit.findViewById(R.id.save).performClick();
        assertEquals("修改任务失败!", lastToast());
        server = StubServer.start(StubServer.PORT);
    }
}
