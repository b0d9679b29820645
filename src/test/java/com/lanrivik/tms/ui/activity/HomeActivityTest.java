/*
 * Logs in and drives the home screen. Each tab click must put its fragment into main_fragment and
 * leave only that tab selected. The first back press must show a warning toast, and a second press
 * must finish the activity.
 */
package com.lanrivik.tms.ui.activity;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.fragment.ContactsFragment;
import com.lanrivik.tms.ui.fragment.HomeFragment;
import com.lanrivik.tms.ui.fragment.MyFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeActivityTest extends AppTest {
    private static final int[] TABS = {R.id.tab_home, R.id.tab_contacts, R.id.tab_my};

    @Test
    public void tabsSwapTheFragment() {
        HomeActivity home = login(CREATOR);
        tab(home, R.id.tab_contacts, ContactsFragment.class);
        tab(home, R.id.tab_my, MyFragment.class);
        tab(home, R.id.tab_home, HomeFragment.class);
    }

    private static void tab(HomeActivity home, int tab, Class<?> fragment) {
        home.findViewById(tab).performClick();
        // Runs the main looper so the fragment transaction started by the click is applied before
        // it is checked.
        idle();
        assertEquals(fragment, home.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getClass());
        // Exactly one of the three tabs, the one just clicked, may be selected.
        for (int id : TABS) {
            assertEquals(id == tab, home.findViewById(id).isSelected());
        }
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = login(CREATOR);
        home.onBackPressed();
        assertEquals("再次点击返回键退出", lastToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
