/*
 * Robolectric tests of meeting countersigning, logged in as the executor. The first test opens the
 * sign list from the home tile and signs one file with a 不同意 vote and a remark. It then checks the
 * progress page and that, on a fresh list, the file has left page 0 for page 1. The second test
 * opens the same sign detail on two screens, signs on one, and checks that the server's refusal on
 * the other leaves that form in place.
 */
package com.lanrivik.tms.ui.activity.meeting;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeetingSignActivityTest extends AppTest {

    /**
     * Reaches page i's view through the adapter's getItem. This works only if getItem hands back
     * the fragment already attached, since a new fragment would have no view yet.
     */
    private static View page(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static MeetingSignActivity openSignTile(HomeActivity home) {
        home.findViewById(R.id.sign).performClick();
        return next(home, MeetingSignActivity.class);
    }

    @Test
    public void signWithVoteThenListsAndProgressFollow() {
        HomeActivity home = login(EXECUTOR);
        MeetingSignActivity list = openSignTile(home);
        waitForText(page(list, 1), "仓储安全检查方案.docx");
        View row = waitForText(page(list, 0), "第二季度经营分析报告.pdf");
        // Before signing, the row counts 1 of 4 signers done; the progress page reads 2/4 after
        // this sign.
        assertTrue(texts(page(list, 0)).contains("完成情况:1/4"));
        ((View) row.getParent()).performClick();
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals(1L, intent.getLongExtra("meetid", 0));
        assertEquals(2L, intent.getLongExtra("detailid", 0));

        SignDetailActivity detail = next(list, SignDetailActivity.class);
        View info = page(detail, 0);
        waitForText(info, "MF001");
        // Choosing not_agree before sign makes the stored vote 不同意. Once signed, the sign and
        // agree buttons hide so the form can't be sent twice.
        info.findViewById(R.id.not_agree).performClick();
        ((EditText) info.findViewById(R.id.tv_remark)).setText("预算需再核");
        info.findViewById(R.id.sign).performClick();
        waitFor("signed form", () -> "不同意".equals(((TextView) info.findViewById(R.id.tv_vote)).getText().toString()));
        assertEquals("签署成功", lastToast());
        assertEquals(View.GONE, info.findViewById(R.id.sign).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.agree).getVisibility());

        detail.findViewById(R.id.sign_info).performClick();
        View progress = page(detail, 1);
        waitForText(progress, "2/4");
        List<String> rows = texts(progress);
        // The new signer's progress entry is seven texts starting at its order number "2": name
        // with department and position, state, vote label and value, remark label and value.
        assertEquals(Arrays.asList("2", "李娜(仓储部/仓库主管)", "已签署", "表决", "不同意", "其他意见", "预算需再核"),
                rows.subList(rows.indexOf("2"), rows.indexOf("2") + 7));
        assertTrue(rows.contains("张伟(运营部/调度主管)"));
        // One progress row for each of the 4 signers.
        assertEquals(4, ((RecyclerView) progress.findViewById(R.id.sign)).getAdapter().getItemCount());

        // A new list activity loads from the server again, so both pages reflect the sign just
        // made.
        MeetingSignActivity again = openSignTile(home);
        waitForText(page(again, 1), "第二季度经营分析报告.pdf");
        waitForText(page(again, 0), "暂无会签文件");
        assertNull(findText(page(again, 0), "第二季度经营分析报告.pdf"));
    }

    @Test
    public void refusedSignKeepsTheFormOpen() {
        login(EXECUTOR);
        // Both screens load meeting 1, detail 2 before either signs, so the second still shows an
        // unsigned form.
        Intent intent = new Intent().putExtra("meetid", 1L).putExtra("detailid", 2L);
        SignDetailActivity first = Robolectric.buildActivity(SignDetailActivity.class, intent).setup().get();
        SignDetailActivity second = Robolectric.buildActivity(SignDetailActivity.class, intent).setup().get();
        waitForText(page(second, 0), "MF001");
        page(first, 0).findViewById(R.id.sign).performClick();
        waitFor("first sign", () -> "签署成功".equals(lastToast()));
        // the second screen still shows the form; the server refuses a second sign
        View info = page(second, 0);
        info.findViewById(R.id.sign).performClick();
        waitFor("refusal", () -> "您已签署，不能重复签署".equals(lastToast()));
        // Besides the server's message, the generic 签署失败 toast was shown too.
        assertTrue(ShadowToast.showedToast("签署失败"));
        // A refused sign leaves sign and agree visible, unlike a successful one.
        assertEquals(View.VISIBLE, info.findViewById(R.id.sign).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.agree).getVisibility());
    }
}
