/*
 * Checks the creator's message screen. Each tab of its pager holds one message type, and a row's
 * selected state differs with its read state. Messages of the other type, and those of the
 * executor, stay out of each tab.
 */
package com.lanrivik.tms.ui.activity.msg;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NotifyActivityTest extends AppTest {

    /**
     * Reaches a tab's view through the adapter's getItem, which must return the fragment already
     * shown.
     */
    private static View page(NotifyActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The notification row (item_notify's root) that shows the text. */
    private static View row(NotifyActivity a, int page, String text) {
        View v = waitForText(page(a, page), text);
        while (v.getId() != R.id.notify) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void twoTabsShowTheCallersMessagesWithUnreadMarked() {
        HomeActivity home = login(CREATOR);
        home.findViewById(R.id.msg).performClick();
        NotifyActivity notify = next(home, NotifyActivity.class);
        assertFalse(row(notify, 0, "编制周排班表").isSelected());
        // tab2 moves the pager to page 1 and shows itself selected.
        notify.findViewById(R.id.tab2).performClick();
        assertEquals(1, ((ViewPager) notify.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(row(notify, 1, "李娜已接受任务【盘点冷藏箱库存】").isSelected());
        assertTrue(notify.findViewById(R.id.tab2).isSelected());
        // the executor's messages and the other type stay out
        assertNull(findText(page(notify, 0), "整理退回周转箱"));
        assertNull(findText(page(notify, 0), "李娜已接受任务"));
        assertNull(findText(page(notify, 1), "编制周排班表"));
    }
}
