/*
 * Seeds one task per status through TaskSteps.task. It then checks how the creator's
 * distributed-task tab labels, searches and filters them, and how the executor's tab shows those
 * assigned to her position. NAMES and STATUS are parallel arrays: NAMES[i] is created with
 * STATUS[i], and the expected labels line up by the same index.
 */
package com.lanrivik.tms.ui.activity.task;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.fragment.task.MyDistributeTaskFragment;
import com.lanrivik.tms.ui.fragment.task.MyExecTaskFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTaskActivityTest extends TaskSteps {
    private static final String[] NAMES = {"取消的任务", "待分配任务", "已分配任务", "已接受任务", "验收中任务", "已验收任务"};
    /**
     * By the labels asserted below, the codes mean: -10 cancelled, 0 to assign, 10 assigned, 15
     * accepted, 25 in check and 30 checked.
     */
    private static final int[] STATUS = {-10, 0, 10, 15, 25, 30};

    @Test
    public void tabsShowTheServersTasksWithTheirStatusSearchAndFilter() throws Exception {
        for (int i = 0; i < NAMES.length; i++) {
            task(NAMES[i], STATUS[i]);
        }
        MyTaskActivity hub = hub(CREATOR);
        hub.findViewById(R.id.distribution_task).performClick();
        View sent = frag(hub, MyDistributeTaskFragment.class);
        String[] labels = {"已取消", "待分配", "已分配", "已接受", "验收中", "已验收"};
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], labels[i], text(row(sent, R.id.task, NAMES[i]), R.id.state));
        }
        // All six seeded tasks are listed, the cancelled one included.
        assertEquals(6, rows(sent, R.id.task).size());

        EditText search = sent.findViewById(R.id.search_input);
        // Searching 验收 matches the two names that contain it. They come in descending code order,
        // so NB1-006 comes before NB1-005.
        search.setText("验收");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("search", () -> rows(sent, R.id.task).size() == 2);
        assertTrue(rows(sent, R.id.task).toString(), rows(sent, R.id.task).get(0).contains("【NB1-006】已验收任务"));
        assertTrue(rows(sent, R.id.task).get(1).contains("【NB1-005】验收中任务"));

        // Clearing the search and confirming again restores all six rows before the filter is
        // tried.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("search cleared", () -> rows(sent, R.id.task).size() == 6);
        sent.findViewById(R.id.filter).performClick();
        // The filter opens as a popup window, found through the application's shadow as the latest
        // one shown.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.filter_disbute).performClick();
        filter.findViewById(R.id.ok).performClick();
        // filter_disbute keeps only the status-10 task, whose row reads 已分配.
        waitFor("filter", () -> rows(sent, R.id.task).size() == 1);
        assertTrue(rows(sent, R.id.task).get(0).contains("已分配任务 已分配"));

        // the executor's tab lists what was assigned to her position (10 reads 待接收 there)
        View mine = frag(hub(EXECUTOR), MyExecTaskFragment.class);
        row(mine, R.id.task, "已分配任务");
        // Only the tasks with status 10, 15, 25 and 30 reach the executor, and 0 and -10 stay out,
        // giving 4 rows. Status 10 reads 待接收 here but 已分配 on the creator's side.
        assertEquals(Arrays.asList("已验收", "验收中", "已接受", "待接收"), Arrays.asList(
                text(row(mine, R.id.task, NAMES[5]), R.id.state), text(row(mine, R.id.task, NAMES[4]), R.id.state),
                text(row(mine, R.id.task, NAMES[3]), R.id.state), text(row(mine, R.id.task, NAMES[2]), R.id.state)));
        assertEquals(4, rows(mine, R.id.task).size());
    }
}
