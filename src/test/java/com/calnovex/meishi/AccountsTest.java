package com.calnovex.meishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.calnovex.meishi.activity.HomeActivity;
import com.calnovex.meishi.activity.StartActivity;
import com.slh.library.utils.SharedUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountsTest extends AppTestCase {

    @Test
    public void firstLaunchAsksForAgreementThenOpensHome() {
        StartActivity start = launch(StartActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_protocol_right));
        assertEquals("1", SharedUtils.getString("is_agree"));
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(start, HomeActivity.class);
        assertTrue(start.isFinishing());

        ShadowDialog.reset();
        StartActivity again = launch(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(again, HomeActivity.class);
    }

    @Test
    public void decliningTheAgreementClosesAndStoresNothing() {
        StartActivity start = launch(StartActivity.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_protocol_left));
        assertTrue(start.isFinishing());
        assertEquals("", SharedUtils.getString("is_agree"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
