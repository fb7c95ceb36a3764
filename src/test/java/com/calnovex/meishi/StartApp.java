/*
 * Drives the app under Robolectric from its launcher screen through each activity that the current
 * screen starts, printing every screen's visible texts once. start() builds and sets up one
 * activity, then advances the main looper in short steps until that screen starts another activity
 * or 20 steps pass. texts() collects the visible strings of a view tree.
 */
package com.calnovex.meishi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not one of the tests): Robolectric, the host here, creates the app
 * from its manifest, launches the launcher screen and prints each screen that shows with its
 * visible texts. An agreement dialog is accepted. With -Dmeishi.token=... the device already holds
 * that sign-in, as after an earlier run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = System.getProperty("meishi.token");
        if (token != null) {
            // Written with commit, which is synchronous, before any activity is built, so the
            // first screen can already read these values.
            app.getSharedPreferences("userInfo", 0).edit().putString("is_agree", "1").putString("token", token).commit();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The launch intent must name its component; a screen class that is not an Activity
            // fails here with a ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so the loop below waits for this screen's own next start; if none comes
            // within 20 steps, the outer loop ends the run.
            intent = null;
            // Each step moves the looper clock 250 ms and waits 100 ms of real time, so other
            // threads can post work that idle() then runs: at most about 5 s of looper time and 2
            // s of wall time per screen.
            for (int step = 0; step < 20 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                // Printing and the dialog check happen once per screen; later steps only wait.
                if (step == 0) {
                    System.out.println("== " + type.getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        System.out.println("== dialog: " + texts(dialog.getWindow().getDecorView()));
                        // Expects the agreement dialog's accept view; if the latest dialog lacks
                        // it, the cast gives null and getText throws.
                        View accept = dialog.findViewById(R.id.tv_protocol_right);
                        System.out.println("-- tap " + ((TextView) accept).getText());
                        accept.performClick();
                    }
                }
                // A non-null intent ends the inner loop and becomes the next screen to build.
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
    }

    /**
     * Depth-first and in child order; a view that is not VISIBLE hides its whole subtree, and
     * empty texts are skipped, so a layout with TextView "A" and a GONE group holding "B" gives
     * ["A"].
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
