/*
 * Drives the game screen's PadInput with joystick motion and key events and checks both the return
 * value and the exact native calls that MainActivityTest.calls() lists, which drains its record on
 * each read. One reused PointerCoords carries every axis value set so far, so each event tells
 * which reading changed. The first test traces thresholds, shared keys and reset; the second, the
 * key mapping.
 */
package net.lorvivik.util;

import static org.junit.Assert.*;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.valvirio.android_googleplay.FFV_GP.MainActivity;
import com.valvirio.android_googleplay.FFV_GP.MainActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** PadInput's rules, seen in the native calls the engine stand-in records. */
@RunWith(RobolectricTestRunner.class)
public class PadInputTest {
    /**
     * Kept across events, so each event also carries every axis set earlier; only a changed
     * reading makes calls.
     */
    final PointerCoords stick = new PointerCoords();

    /** The game screen's PadInput (the screen loads the engine). */
    static PadInput pad() throws Exception {
        // Reading calls() here empties the record of the setup's native calls, so each test's list
        // holds only its own.
        PadInput pad = ReflectionHelpers.getField(Robolectric.buildActivity(MainActivity.class).setup().get(), "padInput");
        MainActivityTest.calls();
        return pad;
    }

    boolean move(PadInput pad, int axis, float value) {
        stick.setAxisValue(axis, value);
        // One pointer from SOURCE_JOYSTICK; the result is whether PadInput acted on the event.
        return pad.handleMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
                new PointerProperties[] {new PointerProperties()}, new PointerCoords[] {stick},
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0));
    }

    @Test
    public void axisThresholds() throws Exception {
        PadInput pad = pad();
        // 0.6 reaches the threshold: 32 is released and 16 pressed; the same 0.6 again is no
        // change, so false and no call.
        assertTrue(move(pad, MotionEvent.AXIS_X, 0.6f));
        assertFalse(move(pad, MotionEvent.AXIS_X, 0.6f));
        assertTrue(move(pad, MotionEvent.AXIS_X, -0.6f));
        // 0.59 falls short of 0.6, so both 16 and 32 are released; X stays 0.59, so the next event
        // acts only on Y.
        assertTrue(move(pad, MotionEvent.AXIS_X, 0.59f));
        assertTrue(move(pad, MotionEvent.AXIS_Y, 0.6f));
        // Hat Y drives the same keys 64 and 128 as the stick; hat X 0.3, a new reading below the
        // threshold, releases 16 and 32 again.
        assertTrue(move(pad, MotionEvent.AXIS_HAT_Y, -0.7f));
        assertTrue(move(pad, MotionEvent.AXIS_HAT_X, 0.3f));
        // Gas and brake share key 4097: 0.5 presses it, 0.49 releases it; AXIS_Z is not read,
        // giving false and no call.
        assertTrue(move(pad, MotionEvent.AXIS_GAS, 0.5f));
        assertTrue(move(pad, MotionEvent.AXIS_BRAKE, 0.49f));
        assertFalse(move(pad, MotionEvent.AXIS_Z, 1f));
        assertEquals(List.of("OnReleaseKey 32", "OnPressKey 16",
                "OnReleaseKey 16", "OnPressKey 32",
                "OnReleaseKey 16", "OnReleaseKey 32",
                "OnReleaseKey 64", "OnPressKey 128",
                "OnReleaseKey 128", "OnPressKey 64",
                "OnReleaseKey 16", "OnReleaseKey 32",
                "OnPressKey 4097",
                "OnReleaseKey 4097"), MainActivityTest.calls());
        // reset forgets the readings, so the same reading acts again
        pad.reset();
        assertTrue(move(pad, MotionEvent.AXIS_X, 0.59f));
        // Every axis still set in stick acts again after Clear, so only the first three calls are
        // checked.
        assertEquals(List.of("Clear", "OnReleaseKey 16", "OnReleaseKey 32"), MainActivityTest.calls().subList(0, 3));
    }

    @Test
    public void keyCodes() throws Exception {
        PadInput pad = pad();
        // BUTTON_A presses 1, and DPAD_CENTER releases 4097, the key the triggers use.
        assertTrue(pad.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        assertTrue(pad.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)));
        // An unmapped button and ACTION_MULTIPLE both give false without a native call.
        assertFalse(pad.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_C)));
        assertFalse(pad.handleKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BUTTON_A, 2)));
        assertEquals(List.of("OnPressKey 1", "OnReleaseKey 4097"), MainActivityTest.calls());
    }
}
