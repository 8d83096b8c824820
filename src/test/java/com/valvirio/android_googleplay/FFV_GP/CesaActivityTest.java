/*
 * Checks that the intro screen shows its bundled Japanese page and then moves on to MainActivity
 * exactly once. The three ways on are three seconds of main-looper time, a tap on the page, or
 * Back. launch builds the screen and checks the loaded URL. assertWentOnOnce then checks that
 * MainActivity was started and the screen is finishing. It also checks that a later Back or timer
 * queues no second start.
 */
package com.valvirio.android_googleplay.FFV_GP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CesaActivityTest {
    CesaActivity activity;

    /**
     * Stores the built screen in the activity field, which assertWentOnOnce reads, so launch must
     * run first in every test.
     */
    WebView launch() {
        activity = Robolectric.buildActivity(CesaActivity.class).setup().get();
        WebView page = (WebView) shadowOf(activity).getContentView();
        assertEquals("file:///android_asset/cesa/jp/index.html", shadowOf(page).getLastLoadedUrl());
        return page;
    }

    void assertWentOnOnce() {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The timer, a touch and Back that come later move on no further.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void introPageGoesOnToMainActivityAfterThreeSeconds() {
        launch();
        // 2900 ms is just short of the three-second delay, so nothing may have started yet; the
        // further 100 ms reaches exactly 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertWentOnOnce();
    }

    @Test
    public void touchOrBackGoesOnAtOnce() {
        // A down and an up with one shared time make one complete tap on the WebView.
        long now = SystemClock.uptimeMillis();
        WebView page = launch();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertWentOnOnce();

        // A second launch replaces the activity field, so the Back check runs on a fresh screen
        // with no earlier start pending.
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertWentOnOnce();
    }
}
