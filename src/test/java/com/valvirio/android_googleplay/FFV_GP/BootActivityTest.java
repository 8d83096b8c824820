/*
 * Robolectric tests of BootActivity's licence flow: the wait dialog, the server error and retry
 * alerts, cancelling, the hand-over to DLActivity and closing a second launch into a running task.
 * Each test launches through launch(), which keeps the activity for endWait. awaitAlert and click
 * drive the main looper by hand, since posted work there runs only when the test idles it.
 */
package com.valvirio.android_googleplay.FFV_GP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Looper;

import com.google.android.vending.licensing.Policy;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {
    BootActivity activity;

    @Before
    public void reset() {
        // licenseChecked is static, so without this a pass in one test would skip the check in the
        // next.
        BootActivity.licenseChecked = false;
    }

    @After
    public void endWait() {
        // The wait thread polls until allowed; the flag its cancel sets ends it.
        if (activity != null)
            activity.checkRunning = true;
    }

    /** Runs the UI thread until an alert other than the wait dialog and the one given shows. */
    static AlertDialog awaitAlert(Dialog previous) throws InterruptedException {
        // Up to 100 rounds 20 ms apart, about two seconds, before failing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog is an AlertDialog too, so it is excluded to skip the wait dialog;
            // previous skips an alert already handled, and isShowing skips one already dismissed.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d != previous && d.isShowing())
                return (AlertDialog) d;
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    BootActivity launch() {
        // Kept in the field so endWait can stop this activity's wait thread.
        return activity = Robolectric.buildActivity(BootActivity.class).setup().get();
    }

    String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void refusalShowsServerErrorWhoseButtonCloses() throws Exception {
        launch();
        assertTrue(activity.progressDialog.isShowing());
        // No licence answer is given here, so the first alert is the server error.
        AlertDialog error = awaitAlert(null);
        assertEquals(text(R.string.msgLicenseServerError), shadowOf(error).getMessage());
        click(error, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Null: the activity closed without starting DLActivity or any other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void retryConfirmChecksAgainOnOkAndClosesOtherwise() throws Exception {
        launch();
        AlertDialog error = awaitAlert(null);
        // A RETRY refusal while the error is up leads to a second, confirming alert.
        activity.dontAllow(Policy.RETRY);
        AlertDialog confirm = awaitAlert(error);
        assertEquals(text(R.string.dialog_bootperm_text), shadowOf(confirm).getMessage());
        // OK starts the check again, which ends in a new server error while the activity stays
        // open.
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = awaitAlert(confirm);
        assertEquals(text(R.string.msgLicenseServerError), shadowOf(again).getMessage());
        assertFalse(activity.isFinishing());

        activity.dontAllow(Policy.RETRY);
        // This time the confirm alert is answered with the negative button, which closes the
        // activity.
        click(awaitAlert(again), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStopsTheWait() throws Exception {
        launch();
        // Back on the wait dialog cancels it, which BootCancelListener turns into checkRunning
        // true.
        activity.progressDialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.allow(Policy.LICENSED);
        // Gives a still running wait thread time to act on the answer; none should.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(BootActivity.licenseChecked);
    }

    @Test
    public void allowHidesTheDialogAndOpensDLActivity() throws Exception {
        launch();
        activity.allow(Policy.LICENSED);
        // Polls up to 100 times, 20 ms apart, until the activity finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(DLActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Checked once per process: the next launch goes straight on.
        BootActivity next = Robolectric.buildActivity(BootActivity.class).setup().get();
        // No checker is made once licenseChecked is true.
        assertNull(next.licenseChecker);
        assertEquals(DLActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondLaunchIntoARunningTaskClosesItself() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, DLActivity.class);
        task.baseActivity = new ComponentName(app, BootActivity.class);
        // Two running activities with BootActivity at the base make this launch a second one into
        // that task.
        task.numRunning = 2;
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        BootActivity second = Robolectric.buildActivity(BootActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNull(second.licenseChecker);

        // Another app's activity at the base of the task is not counted.
        task.baseActivity = new ComponentName("other.app", "other.app.Home");
        launch();
        assertFalse(activity.isFinishing());
        assertTrue(activity.progressDialog.isShowing());
    }
}
