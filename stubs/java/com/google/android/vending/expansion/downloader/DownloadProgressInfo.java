// Stand-in for the expansion downloader library (not served): the progress of a download.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;

    /**
     * Only total and progress; the library's class also carries time remaining and speed.
     */
    public DownloadProgressInfo(long overallTotal, long overallProgress) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
    }
}
