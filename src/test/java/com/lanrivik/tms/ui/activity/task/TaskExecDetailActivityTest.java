/*
 * Checks the executor's accept step on an assigned task (status 10). Cancelling the confirm dialog
 * changes nothing. The distributor then cancels the task through a direct server call, and a later
 * confirmed accept shows the server's refusal as a toast and leaves the screen open.
 */
package com.lanrivik.tms.ui.activity.task;

import android.view.View;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.fragment.task.MyExecTaskFragment;
import com.lanrivik.tms.ui.fragment.task.TaskExecBaseInfoFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TaskExecDetailActivityTest extends TaskSteps {

    @Test
    public void acceptAsksFirstAndARefusalShowsTheServersMessage() throws Exception {
        long id = task("仓库月检", 10);
        MyTaskActivity hub = hub(EXECUTOR);
        row(frag(hub, MyExecTaskFragment.class), R.id.task, "仓库月检").performClick();
        TaskExecDetailActivity exec = next(hub, TaskExecDetailActivity.class);
        View accept = frag(exec, TaskExecBaseInfoFragment.class).findViewById(R.id.receive_task);
        // The accept button becomes visible only after the detail has loaded, so the click waits
        // for it.
        waitFor("accept button", () -> accept.getVisibility() == View.VISIBLE);
        accept.performClick();
        assertEquals("您确定要接收当前任务吗？", text(dialog(exec).getView(), R.id.tips));
        tapDialog(exec, R.id.cancel);
        settle();
        assertFalse(exec.isFinishing());
        // Cancelling the dialog leaves the stored status at 10.
        assertEquals(10, detail(id).get("taskStatus").getAsInt());

        call(token(CREATOR), "workTask/cancel", "id", id); // the distributor cancels it meanwhile
        accept.performClick();
        tapDialog(exec, R.id.ok);
        waitFor("refusal", () -> "只有已分配的任务可以接收".equals(lastToast()));
        // A refused accept leaves the detail open instead of closing it.
        assertFalse(exec.isFinishing());
    }
}
