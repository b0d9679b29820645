package com.lanrivik.tms.ui.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrivik.tms.AppTest;
import com.lanrivik.tms.R;
import com.lanrivik.tms.ui.activity.HomeActivity;
import com.lanrivik.tms.ui.activity.file.SearchFileCabinetActivity;
import com.lanrivik.tms.ui.fragment.task.MyDistributeTaskFragment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.dalvirix.framework.common.fragment.BaseDialogFragment;
import top.dalvirix.framework.common.util.DisplayUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the task-module tests share: the hub, lists, dialogs, picked files, and state set up by HTTP. */
public abstract class TaskSteps extends AppTest {
    protected static final String SERVER = "http://127.0.0.1:18080/";

    /** A plain form POST to the stand-in with the raw token; checks code 200 and returns the reply. */
    protected static JsonObject call(String token, String path, Object... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply;
    }

    protected static String token(String name) throws Exception {
        return call(null, "auth/login", "name", name, "password", PASSWORD).getAsJsonObject("result").get("token").getAsString();
    }

    /** The task as the server holds it. */
    protected static JsonObject detail(long id) throws Exception {
        return call(token(CREATOR), "workTask/detail", "id", id).getAsJsonObject("data");
    }

    /** Creates a task by HTTP and moves it on to the status (-10, 0, 10, 15, 25 or 30); returns its id. */
    protected static long task(String name, int status, Object... extra) throws Exception {
        String c = token(CREATOR), e = token(EXECUTOR);
        List<Object> kv = new ArrayList<>(Arrays.asList("taskName", name, "taskContent", "按计划执行", "endTime", "2030-06-30 18:00:00"));
        kv.addAll(Arrays.asList(extra));
        long id = call(c, "workTask/create", kv.toArray()).getAsJsonObject("data").get("id").getAsLong();
        if (status == -10) {
            call(c, "workTask/cancel", "id", id);
        }
        if (status >= 10) {
            call(c, "workTask/assignExecPos", "id", id, "deptId", 2, "positionId", 21);
        }
        if (status >= 15) {
            call(e, "workTask/acceptTask", "id", id);
        }
        if (status >= 25) {
            call(e, "workTask/addCheck", "id", id, "checkContent", "已完成，请验收");
        }
        if (status >= 30) {
            long check = call(c, "workTask/taskCheckList", "id", id).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
            call(c, "workTask/updateCheck", "id", check, "checkStatus", 2);
        }
        return id;
    }

    /** Logs in and taps the home tile 我的任务. */
    protected static MyTaskActivity hub(String user) {
        HomeActivity home = login(user);
        idle();
        home.findViewById(R.id.my_task).performClick();
        return next(home, MyTaskActivity.class);
    }

    /** Logs in as the creator and opens the distributed task of that name. */
    protected static TaskDetailActivity openSent(String name) {
        MyTaskActivity hub = hub(CREATOR);
        hub.findViewById(R.id.distribution_task).performClick();
        row(frag(hub, MyDistributeTaskFragment.class), R.id.task, name).performClick();
        return next(hub, TaskDetailActivity.class);
    }

    /** The root view of the activity's fragment of that class. */
    protected static View frag(FragmentActivity a, Class<? extends Fragment> type) {
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Swipes the detail screen's pager to the page and returns that page's fragment view. */
    protected static View page(FragmentActivity a, int index, Class<? extends Fragment> type) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(index);
        return frag(a, type);
    }

    /** A direct child of the root (the fragment's own button, not a row's one with the same id). */
    protected static View own(View root, int id) {
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            if (((ViewGroup) root).getChildAt(i).getId() == id) {
                return ((ViewGroup) root).getChildAt(i);
            }
        }
        throw new AssertionError("no own view " + id);
    }

    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Waits until a row of the list under the root shows the text, and returns the row. */
    protected static View row(View root, int listId, String text) {
        final ViewGroup list = root.findViewById(listId);
        final View[] hit = new View[1];
        waitFor("row " + text, () -> {
            layout(list);
            for (int i = 0; i < list.getChildCount() && hit[0] == null; i++) {
                hit[0] = findText(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /** The texts of the list's item rows (each row's texts joined by a space), without empty view and footer. */
    protected static List<String> rows(View root, int listId) {
        ViewGroup list = root.findViewById(listId);
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((RecyclerView) list).getChildViewHolder(list.getChildAt(i)).getItemViewType() == 0) {
                out.add(String.join(" ", texts(list.getChildAt(i))));
            }
        }
        return out;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog the activity shows, or null. */
    protected static BaseDialogFragment dialog(FragmentActivity a) {
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseDialogFragment) {
                return (BaseDialogFragment) f;
            }
        }
        return null;
    }

    /** Taps a button of the shown dialog; its result arrives on dismiss. */
    protected static void tapDialog(FragmentActivity a, int id) {
        dialog(a).findViewById(id).performClick();
        idle();
    }

    /** Taps the row (again while its data loads) until its DictDialog opens, taps the wheel's row index and 确定. */
    protected static void pick(FragmentActivity a, View trigger, int index) {
        waitFor("dict dialog", () -> {
            if (dialog(a) == null) {
                trigger.performClick();
            }
            return dialog(a) != null;
        });
        View wheel = dialog(a).findViewById(R.id.type_wheel);
        float y = wheel.getHeight() / 2f + index * DisplayUtils.dip2px(a, 40);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        tapDialog(a, R.id.ok);
    }

    /** Answers the file cabinet picker the activity opened (result code 200) with a file. */
    protected static void pickFile(Activity a, String name) {
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchFileCabinetActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(a).receiveResult(request, 200, new Intent().putExtra("orginName", name)
                .putExtra("fileCode", "F-" + name).putExtra("fileName", name).putExtra("url", SERVER + "files/" + name));
        idle();
    }

    /** Waits for the child screen to finish and hands its result back to the one that started it. */
    protected static void back(Activity parent, Activity child) {
        try {
            waitFor(child.getClass().getSimpleName() + " done", child::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", last toast: " + lastToast());
        }
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
