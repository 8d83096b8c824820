/*
 * Lets subclasses run work once cloud login completes. The constructor enables the cloud, starts a
 * login if none is active, and installs a fresh progressDialog with this task as its cancel
 * listener. When executed, onPreExecute sets loading on, and doInBackground polls the login state
 * every 100 ms. That loop then calls onSuccess or onFailure on the background thread.
 * onPostExecute or onCancelled turns loading off again.
 */
package net.lorvivik.ff5cloud;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.mywidget.ThemedDialog;

/**
 * A base class for AsyncTask that waits CloudManager to login.
 */
class LoginWaitTask extends AsyncTask<Integer, Integer, Integer>
        implements DialogInterface.OnCancelListener {

    final ActivityCloudMain activity;

    public LoginWaitTask(ActivityCloudMain activity) {
        this.activity = activity;

        // Each new task replaces any earlier progressDialog, so cancelling the dialog reaches only
        // the newest task.
        this.activity.progressDialog = new ThemedDialog(this.activity.activity);
        this.activity.progressDialog.setOnCancelListener(this);
        this.activity.cloudManager.GdcSetEnableCloud(1);
        if (this.activity.cloudManager.GdcGetLogined() == 0) {
            this.activity.cloudManager.GdcCloudLogin();
        }
    }

    /**
     * Overrides this method to do task after login success. Note that the
     * method is called in background thread. To do task in UI thread, use
     * activity.activity.runOnUiThread().
     */
    protected void onSuccess() { }

    @Override
    protected void onPreExecute() {
        this.activity.setLoading(true);
    }

    @Override
    protected Integer doInBackground(Integer... tasks) {
        return waitForLogin(tasks);
    }

    /**
     * Hook for progress values passed through onProgressUpdate; the base version ignores them.
     */
    protected void onProgress(Integer... progress) {
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        onProgress(progress);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onResult(result);
    }

    protected void onResult(Integer result) {
        this.activity.setLoading(false);
    }

    @Override
    protected void onCancelled() {
        this.activity.setLoading(false);
        onFailure();
    }

    protected void onFailure() { }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.setLoading(false);
        // true interrupts the background thread, so a pending Thread.sleep throws and waitForLogin
        // leaves its loop.
        cancel(true);
    }

    /**
     * Polls until one of three exits: the task is cancelled, login succeeds (then onSuccess runs),
     * or a nonzero cancel reason appears (loading is turned off, then onFailure runs). An
     * interrupt also ends the loop. Every path returns 0. For example, a login that takes 2.5 s
     * means about 25 polls.
     */
    protected Integer waitForLogin(Integer... tasks) {
        try {
            while (true) {
                if (isCancelled()) {
                    Log.e("ActivityCloudMain", ActivityCloudMain.getCallerLocation()
                            + ": Cancelled");
                    break;
                }
                if (this.activity.cloudManager.GdcGetLogined() != 0) {
                    onSuccess();
                    break;
                } else {
                    int reason = this.activity.cloudManager.GdcGetLoginCancelReason();
                    if (reason != 0) {
                        Log.w("ActivityCloudMain", ActivityCloudMain.getCallerLocation()
                                + ": login failed: reason=" + reason);
                        this.activity.setLoading(false);
                        onFailure();
                        break;
                    }
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException x) {
            x.printStackTrace();
        }
        return 0;
    }
}
