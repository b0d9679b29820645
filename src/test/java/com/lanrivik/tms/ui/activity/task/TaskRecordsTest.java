/*
 * Runs the task detail screens against the server that TaskSteps seeds over HTTP, and checks the
 * record tabs. The first test seeds a task with a submitted check, expands its check record, fails
 * the check through CheckActivity and expects the server to put the task back to status 15. The
 * second test has the executor report progress, then post feedback from the execution detail's
 * chat tab. The creator then replies from the sent task's detail, and the test reads the shared
 * chat list, the distribution log and the operation records.
 */
package com.lanrivik.tms.ui.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.fragment.task.MyExecTaskFragment;
import com.lanrivik.tms.ui.fragment.task.TaskChatRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskCheckRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskDistributionRecordFragment;
import com.lanrivik.tms.ui.fragment.task.TaskOperationRecordFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TaskRecordsTest extends TaskSteps {

    @Test
    public void failedCheckGoesBackToAcceptedAndRecordsExpand() throws Exception {
        // Status 25 runs task() through create, assign, accept and addCheck, so the check row
        // carries the content "已完成，请验收" that is asserted below.
        long id = task("仓库月检", 25);
        TaskDetailActivity detail = openSent("仓库月检");
        // Index 4 of the detail pager is the check record tab; page() swipes there and returns
        // that fragment's view.
        View checks = page(detail, 4, TaskCheckRecordFragment.class);
        View row = row(checks, R.id.check_record, "待验收");
        assertEquals(View.GONE, row.findViewById(R.id.check_state_detail).getVisibility());
        row.findViewById(R.id.check_state_title).performClick();
        // The row is looked up again by "收起" because the expanded title shows that text, and row()
        // waits until some row does.
        row = row(checks, R.id.check_record, "收起");
        assertEquals(View.VISIBLE, row.findViewById(R.id.check_state_detail).getVisibility());
        assertEquals("已完成，请验收", text(row, R.id.deliver_instructions));

        row.findViewById(R.id.operation_btn).performClick();
        CheckActivity check = next(detail, CheckActivity.class);
        // Submitting with no result chosen is refused with a toast and the activity stays open.
        check.findViewById(R.id.submit).performClick();
        assertEquals("请选择验收结果!", lastToast());
        // Wheel index 0 picks the first dictionary entry; the "未通过" row found later shows that it
        // is a failing result.
        pick(check, check.findViewById(R.id.ll_checkstatus), 0);
        ((EditText) check.findViewById(R.id.check_desc)).setText("消防栓未检查");
        check.findViewById(R.id.submit).performClick();
        // back() waits for CheckActivity to finish and hands its result to the detail screen,
        // which then shows the new result in the check list.
        back(detail, check);
        row = row(checks, R.id.check_record, "未通过");
        row.findViewById(R.id.check_result_title).performClick();
        row = row(checks, R.id.check_record, "消防栓未检查");
        assertEquals(View.VISIBLE, row.findViewById(R.id.check_result_detail).getVisibility());
        // 15 is the status task() reaches after acceptance, so the server now holds the failed
        // task as accepted again.
        assertEquals(15, detail(id).get("taskStatus").getAsInt());
    }

    @Test
    public void feedbackAndReplyShareOneThreadBesideTheRecords() throws Exception {
        long id = task("仓库月检", 15);
        // The report is made as the executor before any screen opens, so its 40% later shows in
        // the log and the operation records.
        call(token(EXECUTOR), "workTask/report", "id", id, "totalProgress", 40, "execContent", "已检查一半");
        MyTaskActivity hub = hub(EXECUTOR);
        row(frag(hub, MyExecTaskFragment.class), R.id.task, "仓库月检").performClick();
        TaskExecDetailActivity exec = next(hub, TaskExecDetailActivity.class);
        View chat = page(exec, 2, TaskChatRecordFragment.class);
        // own() takes the fragment's direct child, so a row's view with the same id is not
        // matched.
        assertEquals("反馈", ((Button) own(chat, R.id.operation_btn)).getText().toString());
        own(chat, R.id.operation_btn).performClick();
        ChatFeedbackActivity feedback = next(exec, ChatFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.subject)).setText("消防栓缺失");
        ((EditText) feedback.findViewById(R.id.content)).setText("二号库缺一个");
        // The counter shows the six characters of the content out of 200, so the subject is not
        // counted.
        assertEquals("6/200", text(feedback.getWindow().getDecorView(), R.id.text_count));
        feedback.findViewById(R.id.submit).performClick();
        back(exec, feedback);
        row(chat, R.id.chat, "消防栓缺失");

        // This is the same thread seen by the creator, whose button reads "回复" where the
        // executor's read "反馈".
        TaskDetailActivity detail = openSent("仓库月检");
        chat = page(detail, 2, TaskChatRecordFragment.class);
        row(chat, R.id.chat, "二号库缺一个");
        assertEquals("回复", ((Button) own(chat, R.id.operation_btn)).getText().toString());
        own(chat, R.id.operation_btn).performClick();
        ChatReplyActivity reply = next(detail, ChatReplyActivity.class);
        ((EditText) reply.findViewById(R.id.reply)).setText("已安排补齐");
        reply.findViewById(R.id.submit).performClick();
        back(detail, reply);
        // tv_type labels each entry, so the reply and the feedback sit side by side in one list.
        assertEquals("回复", text(row(chat, R.id.chat, "已安排补齐"), R.id.tv_type));
        assertEquals("反馈", text(row(chat, R.id.chat, "二号库缺一个"), R.id.tv_type));

        View log = page(detail, 1, TaskDistributionRecordFragment.class);
        // Each entry only has to appear in some row; their order is not checked.
        for (String entry : new String[]{"创建任务", "分配任务给 仓储部/仓库主管", "接受任务", "上报进度：40%", "反馈：消防栓缺失"}) {
            row(log, R.id.record, entry);
        }
        View ops = page(detail, 3, TaskOperationRecordFragment.class);
        assertEquals("累计完成：40%", text(row(ops, R.id.operation_record, "已检查一半"), R.id.progress));
        // On the creator's operation page, the first view with this id under the page is hidden.
        assertEquals(View.GONE, ops.findViewById(R.id.report_progress).getVisibility());
    }
}
