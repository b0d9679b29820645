/*
 * Opens the box trace screen from home after login and checks its three pages, one per fragment
 * type, against the server's data. The date field starts at today. Changing it through
 * TimePickerDialog reloads every page, and tapping a vehicle row opens BoxTraceDetailActivity for
 * that trip. Each page's et_total holds space-separated tokens of batch name and count, compared
 * as sets so order does not matter. Later steps feed built results straight into the fragments'
 * reply handlers to cover repeated and blank batch codes.
 */
package com.lanrivik.tms.ui.activity.box;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.box.BoxStoreDayInfoResult;
import com.lanrivik.tms.ui.activity.HomeActivity;
import com.lanrivik.tms.ui.dialog.TimePickerDialog;
import com.lanrivik.tms.ui.fragment.box.BoxNoInputWareFragment;
import com.lanrivik.tms.ui.fragment.box.BoxVehicleNoBackFragment;
import com.lanrivik.tms.ui.fragment.box.BoxVehicleNoInWareFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class BoxTraceActivityTest extends AppTest {

    @Test
    public void boxTraceListsTheDaysBoxesAndATraceDetail() {
        BoxTraceActivity box = open();
        // The date field starts at the current day, formatted yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), dateText(box));
        // There are no rows for today, so the no-input page shows its empty text.
        waitForText(page(box, BoxNoInputWareFragment.class), "暂无记录");

        pickDate(box, 2024, 6, 17);
        View noInput = page(box, BoxNoInputWareFragment.class);
        waitForText(noInput, "中山公园店(好德便利)");
        waitForText(noInput, "五角场店(联华超市)");
        waitForText(page(box, BoxVehicleNoBackFragment.class), "一批 沪A12345");
        View noInWare = page(box, BoxVehicleNoInWareFragment.class);
        waitForText(noInWare, "一批 沪A12345");
        ((View) waitForText(noInWare, "三批 沪C24680").getParent()).performClick();

        // Tapping the row (the parent of the matched text) starts the detail activity with its
        // intent.
        BoxTraceDetailActivity detail = next(box, BoxTraceDetailActivity.class);
        View list = detail.findViewById(R.id.rlv);
        // Each box type gets a line with its out, back and in counts and its state; the other
        // vehicle's trip must not be listed.
        waitForText(list, "冷藏箱 出8 回8 入5 已退回");
        waitForText(list, "周转箱 出0 回0 入0 已创建");
        assertNotNull(findText(list, "2024-06-17 三批 沪C24680"));
        assertNull(findText(list, "沪A12345"));
    }

    @Test
    public void boxListsCountTheirRowsPerBatch() {
        BoxTraceActivity box = open();
        // seed.json 2024-06-17: stores with no boxes out S004 (1002) and S005 (1003); 沪A12345/1001
        // has 40 out, 35 back, 30 in; 沪C24680/1003 has 8 back, 5 in.
        pickDate(box, 2024, 6, 17);
        // Pages load asynchronously, so their totals are polled until they match.
        waitForTotals(box, BoxNoInputWareFragment.class, "三批1", "二批1");
        waitForTotals(box, BoxVehicleNoBackFragment.class, "一批1");
        waitForTotals(box, BoxVehicleNoInWareFragment.class, "一批1", "三批1");
        // 2024-06-18: S004 (1002) no boxes out; 沪A12345/1001 28 out 24 back; 沪B67890/1002 9 back 6 in.
        pickDate(box, 2024, 6, 18);
        waitForTotals(box, BoxNoInputWareFragment.class, "二批1");
        waitForTotals(box, BoxVehicleNoBackFragment.class, "一批1");
        waitForTotals(box, BoxVehicleNoInWareFragment.class, "二批1");

        // Repeated and blank batch codes (the seed has none): counted per batch, blank as 其他.
        BoxStoreDayInfoResult r = new Gson().fromJson("{code:200,data:[{batchCode:'',storedName:'空批次店'},"
                + "{batchCode:'1001'},{batchCode:'1001'},{batchCode:'1003'}]}",
                BoxStoreDayInfoResult.class);
        BoxNoInputWareFragment noInput = (BoxNoInputWareFragment) fragment(box, BoxNoInputWareFragment.class);
        // Calling the reply handler directly replaces the page's rows and totals with this result,
        // and no request is made.
        noInput.onGetNoInputBoxStoreList(r);
        // The two rows with code 1001 make 一批2 and the blank code becomes 其他1, so counts group by
        // batch name, not by row.
        assertEquals(set("一批2", "其他1", "三批1"), totals(noInput.getView()));
        View row = (View) waitForText(noInput.getView(), "空批次店").getParent();
        // The row itself also shows 其他 as its batch name.
        assertEquals("其他", ((TextView) row.findViewById(R.id.tv_batch)).getText().toString());

        // The vehicle lists count a record with no batch code under no batch name.
        BoxStoreDayInfoResult noCode = new Gson().fromJson("{code:200,data:[{vehicleNo:'沪D13579'},{batchCode:'1001'}]}",
                BoxStoreDayInfoResult.class);
        BoxVehicleNoBackFragment noBack = (BoxVehicleNoBackFragment) fragment(box, BoxVehicleNoBackFragment.class);
        noBack.onGetVehicleNoBackList(noCode);
        // The record with no batchCode gets an empty name, so its token is just the count 1.
        assertEquals(set("1", "一批1"), totals(noBack.getView()));
        BoxVehicleNoInWareFragment noInWare = (BoxVehicleNoInWareFragment) fragment(box, BoxVehicleNoInWareFragment.class);
        noInWare.onGetVehicleNoInWareList(noCode);
        assertEquals(set("1", "一批1"), totals(noInWare.getView()));
    }

    /**
     * Logs in, taps the task entry on home and follows the activity that starts.
     */
    private static BoxTraceActivity open() {
        HomeActivity home = login(CREATOR);
        home.findViewById(R.id.task).performClick();
        return next(home, BoxTraceActivity.class);
    }

    private static String dateText(BoxTraceActivity box) {
        return ((TextView) box.findViewById(R.id.delivery_date)).getText().toString();
    }

    /** Taps the date, picks the day in the TimePickerDialog and confirms. */
    private static void pickDate(BoxTraceActivity box, int year, int month, int day) {
        box.findViewById(R.id.delivery_date).performClick();
        idle();
        TimePickerDialog dialog = (TimePickerDialog) fragment(box, TimePickerDialog.class);
        ((DatePicker) dialog.getView().findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        // DatePicker months are zero-based, hence month - 1 above; confirming writes the date back
        // zero-padded, for example 2024-06-17.
        dialog.getView().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(String.format("%d-%02d-%02d", year, month, day), dateText(box));
    }

    private static void waitForTotals(BoxTraceActivity box, Class<?> page, String... expected) {
        final View root = page(box, page);
        // Re-reads the field on each looper pass until its token set equals the expected one.
        waitFor("totals " + Arrays.toString(expected), () -> set(expected).equals(totals(root)));
    }

    private static TreeSet<String> totals(View page) {
        // The text is trimmed and split on single spaces, so "A1 B2" gives {A1, B2}; repeated
        // tokens collapse into one in the set.
        return set(((EditText) page.findViewById(R.id.et_total)).getText().toString().trim().split(" "));
    }

    private static TreeSet<String> set(String... items) {
        return new TreeSet<>(Arrays.asList(items));
    }

    private static Fragment fragment(BoxTraceActivity box, Class<?> type) {
        // Returns the first fragment of the given type held by the support fragment manager; if
        // there is none, the test fails.
        for (Fragment f : box.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View page(BoxTraceActivity box, Class<?> type) {
        return fragment(box, type).getView();
    }
}
