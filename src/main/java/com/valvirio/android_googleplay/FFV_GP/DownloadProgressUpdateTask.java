/*
 * UI-thread step, posted by DownloadProgressTimerTask, that rewrites the download progress
 * dialog's message each time it runs.
 */
package com.valvirio.android_googleplay.FFV_GP;

class DownloadProgressUpdateTask implements Runnable {
    DownloadProgressUpdateTask(DownloadProgressTimerTask a) {
        timerTask = a;
    }

    @Override
    public void run() {
        //メッセージの後ろに点を0～3個付けて動かします。
        String dot[] = {"", ".", "..", "..."};
        // The mask "& 3" keeps the index in 0..3 even once dotCount overflows to negative. For
        // example, counts 0, 1, 2, 3, 4 give "", ".", "..", "...", "".
        timerTask.activity.progressDialog.setMessage(timerTask.activity.getString(R.string.text_animetion) + dot[timerTask.activity.dotCount++ & 3]);
    }

    final DownloadProgressTimerTask timerTask;
}
