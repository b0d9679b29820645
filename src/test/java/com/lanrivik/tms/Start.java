/*
 * Launches the app under Robolectric as a user would and prints the first screen as text. It
 * starts the local server on its fixed port and asks the package manager for the launch intent, so
 * the manifest decides which activity opens. It builds that activity through its full setup, then
 * runs the main looper until a dialog appears or about two seconds pass. The visible text of the
 * window, and of any dialog, goes to standard output. The server is stopped in finally, even when
 * the launch throws.
 */
package com.lanrivik.tms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program here: the stand-in server, then the manifest's launcher activity under
 * Robolectric (the app's host), and prints what the first screen shows.
 * Run: mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(StubServer.PORT);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Up to 100 looper runs with 20 ms sleeps between them, so queued callbacks, including
            // any that open a dialog, run before printing.
            for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== " + launcher.getSimpleName());
            print(activity.getWindow().getDecorView());
            if (ShadowDialog.getLatestDialog() != null) {
                System.out.println("== dialog");
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first, skipping hidden views along with their whole subtree. It prints
     * each TextView's text, or its hint when the text is empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
