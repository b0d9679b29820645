/*
 * Checks the home screen. Each tile starts its screen. The meeting list of the logged-in executor
 * holds only meetings that user takes part in, with a join button on notified ones. Join passes
 * the meeting id to the notice screen, which loads and shows that meeting's subject, name and
 * address.
 */
package com.lanrivik.tms.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.HomeActivity;
import com.lanrivik.tms.ui.activity.MeetingNoticeActivity;
import com.lanrivik.tms.ui.activity.box.BoxTraceActivity;
import com.lanrivik.tms.ui.activity.file.FileCabinetActivity;
import com.lanrivik.tms.ui.activity.meeting.MeetingSignActivity;
import com.lanrivik.tms.ui.activity.msg.NotifyActivity;
import com.lanrivik.tms.ui.activity.task.MyTaskActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    @Test
    public void tilesOpenTheirScreens() {
        HomeActivity home = login(CREATOR);
        idle();
        // Tiles and screens pair by index; the tile with id task opens BoxTraceActivity.
        int[] tiles = {R.id.task, R.id.my_task, R.id.file, R.id.sign, R.id.msg};
        Class<?>[] screens = {BoxTraceActivity.class, MyTaskActivity.class, FileCabinetActivity.class,
                MeetingSignActivity.class, NotifyActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every check sees the
            // intent of its own tap.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void meetingNoticesOfTheCallerAndJoinOpensTheNotice() {
        HomeActivity home = login(EXECUTOR);
        idle();
        RecyclerView list = home.findViewById(R.id.meeting_list);
        waitFor("notices", () -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand so its rows exist and their texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // 李娜 takes part in meetings 1 (notified: join button) and 2 (to notify), not in 3
        assertEquals(Arrays.asList("第二季度经营分析会", "2024-06-20 09:30:00", "已通知", "参加会议",
                "仓储安全专项会议", "2024-06-22 14:00:00", "待通知"), texts(list));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.join_meeting).performClick();
        // peek leaves the intent queued, so next() can still start the notice screen from it.
        Intent join = shadowOf(home).peekNextStartedActivity();
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1L, join.getLongExtra("meetid", 0));
        MeetingNoticeActivity notice = next(home, MeetingNoticeActivity.class);
        // The notice loads asynchronously, so the test waits on the subject before reading the
        // other fields.
        waitForText(notice.findViewById(R.id.subject), "关于召开第二季度经营分析会的通知");
        assertEquals("第二季度经营分析会", ((TextView) notice.findViewById(R.id.name)).getText().toString());
        assertEquals("总部三楼第一会议室", ((TextView) notice.findViewById(R.id.address)).getText().toString());
    }
}
