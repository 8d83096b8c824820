// Stand-in for the expansion downloader library's service (not served). The store's licence
// server (the licensing stand-in) grants this app no download, so the service, once started,
// reports the unlicensed failure to the connected client, and again on each request to continue.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public abstract class DownloaderService extends Service {
    private Messenger client;
    private int state = IDownloaderClient.STATE_IDLE;
    int flags;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    client = msg.replyTo;
                    setState(state);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    checkLicense();
                    break;
                case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
                    // The flags are only stored and never read here, whereas the library's service
                    // keeps them and uses the cellular flag to allow downloads over mobile data.
                    flags = msg.arg1;
                    break;
            }
        }
    });

    /** Asks the licence server for the expansion file's download; the answer sets the state. */
    void checkLicense() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LicenseChecker checker = new LicenseChecker(this,
                new ServerManagedPolicy(this, new AESObfuscator(getSALT(), getPackageName(), deviceId)),
                getPublicKey());
        checker.checkAccess(new LicenseCheckerCallback() {
            public void allow(int reason) {
                setState(IDownloaderClient.STATE_CONNECTING);
            }

            public void dontAllow(int reason) {
                setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }

            public void applicationError(int errorCode) {
                setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }
        });
        checker.onDestroy();
    }

    void setState(int newState) {
        state = newState;
        if (client != null) {
            try {
                client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Started by startDownloadServiceIfRequired: asks for the download. */
    @Override
    public int onStartCommand(Intent intent, int startFlags, int startId) {
        checkLicense();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
