/*
 * Runs with the plain Robolectric runner on a bare Activity host, with no login or server, to
 * check the task filter popup. It starts with "all" selected. Each option is the only selected one
 * after it is tapped, and ok sends that option's status to the listener. Reset goes back to "all".
 */
package com.lanrivik.tms.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.lanrivik.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFilterWindowTest {

    @Test
    public void startsOnAllEachOptionSendsItsStatusAndResetGoesBackToAll() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = host.findViewById(android.R.id.content);
        TaskFilterWindow window = new TaskFilterWindow(host);
        List<Integer> sent = new ArrayList<>();
        window.setOnSetFilterListener(sent::add);
        window.showAsDropDown(anchor);
        // The same content view is kept for every later show, since the window object is reused.
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(root.findViewById(R.id.filter_all).isSelected());
        root.findViewById(R.id.ok).performClick();
        int[] ids = {R.id.filter_all, R.id.filter_cancel, R.id.filter_waitdisbute, R.id.filter_disbute,
                R.id.filter_receive, R.id.filter_checking, R.id.filter_checked};
        for (int id : ids) {
            window.showAsDropDown(anchor);
            root.findViewById(id).performClick();
            // Selection is exclusive: only the tapped option is selected.
            for (int other : ids) {
                assertEquals(other == id, root.findViewById(other).isSelected());
            }
            root.findViewById(R.id.ok).performClick();
        }
        window.showAsDropDown(anchor);
        root.findViewById(R.id.reset).performClick();
        assertTrue(root.findViewById(R.id.filter_all).isSelected());
        assertFalse(root.findViewById(R.id.filter_checked).isSelected());
        root.findViewById(R.id.ok).performClick();
        // The trace runs: the first ok with "all" gives -100, the loop gives -100, -10, 0, 10, 15,
        // 25 and 30 in option order, and ok after reset gives -100, nine sends in all.
        assertEquals(Arrays.asList(-100, -100, -10, 0, 10, 15, 25, 30, -100), sent);
    }
}
