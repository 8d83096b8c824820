/*
 * Translates Android key and motion events into integer bit codes and forwards presses and
 * releases to native functions. The constructor calls start, which runs the native Initialize and
 * then reset; reset zeroes the cached axis values and calls the native Clear. handleKeyEvent maps
 * each keycode to one code through a switch, then reports a press on ACTION_DOWN or a release on
 * ACTION_UP. handleMotionEvent compares each axis with its cached value and acts only on changes:
 * sticks and hats become pairs of direction bits, and gas or brake becomes one button code. Both
 * handlers are synchronized on the instance, but the axis cache is static, so every instance
 * shares it.
 */
package net.lorvivik.util;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class PadInput {
    private Activity activity;

    public static native void Initialize();

    public static native void Clear();

    /**
     * Receives the codes chosen below, for example 1 << 4 = 16 for right and 1 << 5 = 32 for left.
     */
    public static native void OnPressKey(int code);

    public static native void OnReleaseKey(int code);

    public PadInput(Activity activity) {
        this.activity = activity;
        start();
    }

    /**
     * Builds "File(line): method()" for log messages. Index 0 of the trace is this method itself,
     * so the search starts at 1, which is the caller. Frames whose method name contains '$' are
     * skipped.
     */
    private static String callerLocation()
    {
        StackTraceElement trace[] = (new Exception()).getStackTrace();

        int i = 1;
        while (trace[i].getMethodName().contains("$")) {
            i++;
        }

        return trace[i].getFileName() + "(" + trace[i].getLineNumber()
                + "): " + trace[i].getMethodName() + "()";
    }

    /**
     * Initialize runs before reset because reset ends with the native Clear.
     */
    void start() {
        Initialize();
        reset();
    }

    public synchronized boolean handleKeyEvent(KeyEvent event) {
        boolean r = false;
        int action = event.getAction();
        int keycode = event.getKeyCode();

        // A code of 0 means the key is unmapped. Only codes above 0 are sent to the native side,
        // so unmapped keys return false.
        int key = 0;
        switch (keycode) {
            // 1 << 14 = 16384.
            case KeyEvent.KEYCODE_BACK:
                key = 1 << 14;
                break;
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_M:
            case KeyEvent.KEYCODE_X:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_BUTTON_2:
                key = 2;
                break;
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_Z:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_1:
                key = 1;
                break;
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_BUTTON_X:
            case KeyEvent.KEYCODE_BUTTON_3:
                key = 1024;
                break;
            case KeyEvent.KEYCODE_POUND:
            case KeyEvent.KEYCODE_S:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_BUTTON_Y:
            case KeyEvent.KEYCODE_BUTTON_4:
                key = 2048;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                key = 1 << 6;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                key = 1 << 7;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                key = 1 << 5;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                key = 1 << 4;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                // 4097 = 4096 + 1, so bit 12 and bit 0 are sent together. Bit 0 is also the value
                // used for the A group.
                key = 4097;
                break;
            case KeyEvent.KEYCODE_C:
            case KeyEvent.KEYCODE_BUTTON_C:
                // C, D, L2, R2 and MODE map to 0 just like the default, so they are ignored and
                // return false.
                key = 0;
                break;
            case KeyEvent.KEYCODE_D:
            case KeyEvent.KEYCODE_BUTTON_Z:
                key = 0;
                break;
            case KeyEvent.KEYCODE_P:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
            case KeyEvent.KEYCODE_BUTTON_7:
            case KeyEvent.KEYCODE_BUTTON_9:
                key = 4;
                break;
            case KeyEvent.KEYCODE_Q:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_5:
                key = 512;
                break;
            case KeyEvent.KEYCODE_W:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_6:
                key = 256;
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_BUTTON_8:
            case KeyEvent.KEYCODE_BUTTON_10:
                key = 8;
                break;
            // MENU sends the same code, 2048, as the Y group.
            case KeyEvent.KEYCODE_MENU:
                key = 2048;
                break;
            case KeyEvent.KEYCODE_BUTTON_L2:
                key = 0;
                break;
            case KeyEvent.KEYCODE_BUTTON_R2:
                key = 0;
                break;
            case KeyEvent.KEYCODE_BUTTON_MODE:
                key = 0;
                break;
            default:
                key = 0;
                break;
        }

        // Only ACTION_DOWN and ACTION_UP are handled. Any other action, such as ACTION_MULTIPLE,
        // is logged with the caller's location and returns false.
        if (action == KeyEvent.ACTION_DOWN) {
            if (key > 0) {
                r = true;
                OnPressKey(key);
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (key > 0) {
                r = true;
                OnReleaseKey(key);
            }
        } else {
            r = false;
            Log.w("PadInput", callerLocation() + ": Invalid key action=" + action);
        }

        return r;
    }

    public synchronized boolean handleMotionEvent(MotionEvent event) {
        boolean r = false;
        // Reading axes by index needs HONEYCOMB_MR1 or later. Older devices get false for every
        // motion event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // AXIS_X is 0 and AXIS_GENERIC_16 is 47, so the loop covers indices 0 to 47, the same
            // range as the 48-slot cache.
            for (int code = MotionEvent.AXIS_X; code <= MotionEvent.AXIS_GENERIC_16; code++) {
                // Only pointer index 0 is read.
                float v = event.getAxisValue(code, 0);
                // Unchanged axes are skipped. After reset, an axis still resting at 0.0 sends
                // nothing.
                if (v == axisValues[code])
                    continue;
                axisValues[code] = v;

                // Sticks and hats map to the direction bits, gas/brake to the button bit
                switch (code) {
                    // The opposite direction is released before the new one is pressed, so left
                    // and right are never both held. For example, v = 0.7 releases 32 and presses
                    // 16, while v = 0.3 releases both.
                    case MotionEvent.AXIS_X:
                        if (v >= 0.6f) {
                            r = true;
                            OnReleaseKey(1 << 5);
                            OnPressKey(1 << 4);
                        } else if (v <= -0.6f) {
                            r = true;
                            OnReleaseKey(1 << 4);
                            OnPressKey(1 << 5);
                        } else {
                            r = true;
                            OnReleaseKey(1 << 4);
                            OnReleaseKey(1 << 5);
                        }
                        break;
                    // A positive Y value means down. For example, v = 0.8 releases up (64) and
                    // presses down (128).
                    case MotionEvent.AXIS_Y:
                        if (v >= 0.6f) {
                            r = true;
                            OnReleaseKey(1 << 6);
                            OnPressKey(1 << 7);
                        } else if (v <= -0.6f) {
                            r = true;
                            OnReleaseKey(1 << 7);
                            OnPressKey(1 << 6);
                        } else {
                            r = true;
                            OnReleaseKey(1 << 7);
                            OnReleaseKey(1 << 6);
                        }
                        break;
                    // The hat drives the same bits as the stick. When the hat moves back to the
                    // centre band, both horizontal bits are released even if the stick is still
                    // pushed.
                    case MotionEvent.AXIS_HAT_X:
                        if (v >= 0.6f) {
                            r = true;
                            OnReleaseKey(1 << 5);
                            OnPressKey(1 << 4);
                        } else if (v <= -0.6f) {
                            r = true;
                            OnReleaseKey(1 << 4);
                            OnPressKey(1 << 5);
                        } else {
                            r = true;
                            OnReleaseKey(1 << 4);
                            OnReleaseKey(1 << 5);
                        }
                        break;
                    case MotionEvent.AXIS_HAT_Y:
                        if (v >= 0.6f) {
                            r = true;
                            OnReleaseKey(1 << 6);
                            OnPressKey(1 << 7);
                        } else if (v <= -0.6f) {
                            r = true;
                            OnReleaseKey(1 << 7);
                            OnPressKey(1 << 6);
                        } else {
                            r = true;
                            OnReleaseKey(1 << 7);
                            OnReleaseKey(1 << 6);
                        }
                        break;
                    // The press threshold is 0.5 inclusive: v = 0.5 presses 4097 and v = 0.49
                    // releases it. Gas and brake share this code, so letting go of one releases it
                    // while the other is still held.
                    case MotionEvent.AXIS_GAS:
                        if (v < 0.5f) {
                            r = true;
                            OnReleaseKey(4097);
                        } else {
                            r = true;
                            OnPressKey(4097);
                        }
                        break;
                    case MotionEvent.AXIS_BRAKE:
                        if (v < 0.5f) {
                            r = true;
                            OnReleaseKey(4097);
                        } else {
                            r = true;
                            OnPressKey(4097);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return r;
    }

    /**
     * Zeroing the cache makes the next motion event count any nonzero axis as a change. Then the
     * native state is cleared.
     */
    public void reset() {
        for (int i = 0; i < axisValues.length; i++) {
            axisValues[i] = 0.0f;
        }
        PadInput.Clear();
    }

    /**
     * Indexed by the MotionEvent axis constant. Because the array is static, it outlives and is
     * shared across PadInput instances.
     */
    private static float[] axisValues = new float[48];
}
