/*
 * Checks the contacts tab, where contacts are grouped under letter headers. Tapping a letter in
 * the index bar scrolls the list so that letter's header is the first fully visible item. The list
 * is laid out by hand at a short height so the header can reach the top.
 */
package com.lanrivik.tms.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.HomeActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ContactsFragmentTest extends AppTest {

    @Test
    public void letterGroupsAndIndexBarScrollsToTheHeader() {
        HomeActivity home = login(CREATOR);
        home.findViewById(R.id.tab_contacts).performClick();
        idle();
        RecyclerView list = home.findViewById(R.id.contacts);
        RecyclerView bar = home.findViewById(R.id.contact_index);
        // Contacts load asynchronously; the wait ends once the adapter has items.
        waitFor("contacts", () -> list.getAdapter().getItemCount() > 0);
        layout(list, 1920);
        // Each header is followed by its contacts, which puts header "L" at adapter position 2.
        assertEquals(Arrays.asList("C", "陈静", "L", "李娜", "W", "王强", "Z", "张伟"), texts(list));
        layout(bar, 1920);
        bar.findViewHolderForAdapterPosition(11).itemView.performClick(); // "L"
        layout(list, 120); // shorter than the rows from L on, so L's header can reach the top
        // Position 2 is the "L" header in the order asserted above.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals("L", texts(list.getChildAt(0)).get(0));
    }

    /**
     * Lays out at width 1080 and the given height, so the RecyclerView creates and places rows
     * without a real window.
     */
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }
}
