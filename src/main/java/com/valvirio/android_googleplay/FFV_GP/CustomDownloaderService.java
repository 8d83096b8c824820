/*
 * Supplies the downloader service's licence key string and reuses BootActivity.SALT, so the
 * downloader and the boot check share one salt.
 */
package com.valvirio.android_googleplay.FFV_GP;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's downloader service for the main expansion file; it signs its licence check with the
 * same key and salt as BootActivity.
 */
public class CustomDownloaderService extends DownloaderService {
    @Override
    public String getPublicKey() {
        return "YOUR_BASE64_PUBLIC_KEY";
    }

    @Override
    public byte[] getSALT() {
        return BootActivity.SALT;
    }
}
