/*
 * Exercises DLActivity, which checks the expansion file and its download record before going on to
 * CesaActivity, and otherwise runs a download through a bound CustomDownloaderService. setUp
 * clears the static in-progress flag, creates the obb folder and routes bindService to a real
 * service instance the tests can inspect. writeObb builds expansion files with a chosen header,
 * trailer and size. The latest, click and startDownload helpers drive the prompts through the main
 * looper. The tests cover the masked record layout, the rejection of damaged records and files,
 * the prompts and progress dialog, the cellular and pause states, and the error dialogs that close
 * the activity.
 */
package com.valvirio.android_googleplay.FFV_GP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderService;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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
public class DLActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final String pkg = app.getPackageName();
    /**
     * Expansion files sit in the package's obb folder under external storage, while the record
     * sits in the package's external files folder.
     */
    final File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg);
    final File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/files");
    /**
     * The number 12403 in this name is also stored in the record, and MainActivityTest reads it
     * back as the version code.
     */
    final File obb = new File(obbDir, "main.12403." + pkg + ".obb");
    final File record = new File(dataDir, "dl.bin");
    final List<DLActivity> launched = new ArrayList<>();
    CustomDownloaderService service;
    DLActivity activity;

    @Before
    public void setUp() {
        // The flag is static, so it is reset before each test so that every launch starts with no
        // download marked in progress.
        DLActivity.downloadInProgress = false;
        obbDir.mkdirs();
        // The device's downloader service, reached through bindService.
        service = Robolectric.buildService(CustomDownloaderService.class).create().get();
        // Binding to this component returns the created service's binder, so calls the activity
        // makes through the binding reach the service field that tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CustomDownloaderService.class), service.onBind(null));
    }

    @After
    public void stopTimers() {
        for (DLActivity a : launched)
            if (a.progressTimer != null)
                a.progressTimer.cancel();
    }

    /**
     * Sets the size first, then writes the magic at offset 0 and the trailer int at length minus
     * 8. With length 64 the trailer fills bytes 56 to 59 and the last four bytes stay zero.
     */
    static void writeObb(File f, int magic, int trailer, int length) throws Exception {
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(length);
            r.writeInt(magic);
            r.seek(length - 8);
            r.writeInt(trailer);
        }
    }

    DLActivity launch() {
        activity = Robolectric.buildActivity(DLActivity.class).setup().get();
        launched.add(activity);
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog latest() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is still showing, so the helpers never act on a dismissed
        // prompt.
        assertTrue(d.isShowing());
        return (AlertDialog) d;
    }

    String message() {
        return shadowOf(latest()).getMessage().toString();
    }

    void click(int which) {
        latest().getButton(which).performClick();
        idle();
    }

    void assertStarted(Class<?> next) {
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Clicks the download prompt's retry and hands the started service its start. */
    void startDownload() {
        click(AlertDialog.BUTTON_POSITIVE);
        // Robolectric records the start without running it, so the recorded intent is handed to
        // onStartCommand with flags 0 and start id 1, then queued work is run.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        idle();
    }

    @Test
    public void validExpansionFileGoesOnToCesaWritingAMissingRecord() throws Exception {
        // A 64-byte file whose trailer holds 64 is valid, and the missing record is written, so
        // the first launch goes straight on with savedState 0.
        writeObb(obb, 0x4646444C, 64, 64);
        launch();
        assertTrue(DLActivity.isDownloadRecordValid());
        assertEquals(0, DLActivity.savedState);
        assertStarted(CesaActivity.class);

        // A second launch, now finding both files, takes the same path and removes neither.
        launch();
        assertStarted(CesaActivity.class);
        assertTrue(obb.exists() && record.exists());
    }

    @Test
    public void recordIsWrittenMaskedWithTheKey() throws Exception {
        writeObb(obb, 0x4646444C, 64, 64);
        launch();
        // Builds the expected plain record as four big-endian ints (the magic, 12403, 1, 0), 16
        // bytes in all. The file holds 17 bytes, and only the first 16 are compared, each masked
        // with the key.
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(plain);
        out.writeInt(0x4646444C);
        out.writeInt(12403);
        out.writeInt(1);
        out.writeInt(0);
        byte[] expected = plain.toByteArray();
        byte[] data = Files.readAllBytes(record.toPath());
        assertEquals(17, data.length);
        // The key the activity used must equal a fresh computeXorKey result.
        assertEquals(DLActivity.computeXorKey(), DLActivity.getXorKey());
        for (int i = 0; i < 16; i++)
            assertEquals((byte) (expected[i] ^ DLActivity.getXorKey()), data[i]);
    }

    @Test
    public void recordWithAFlippedByteWrongLengthOrWrongMagicIsInvalid() throws Exception {
        writeObb(obb, 0x4646444C, 64, 64);
        launch();
        byte[] good = Files.readAllBytes(record.toPath());
        byte[] flipped = good.clone();
        // Flipping one bit of byte 13 changes the byte sum, and cutting to 16 or padding to 18
        // bytes changes the length.
        flipped[13] ^= 1;
        byte[] magic = good.clone();
        magic[0]++;
        magic[1]--; // the same byte sum, so only the magic fails
        // Each bad variant must be rejected and leave savedState at -1; after the loop, a missing
        // record is rejected too.
        for (byte[] bad : new byte[][] { flipped, Arrays.copyOf(good, 16), Arrays.copyOf(good, 18), magic }) {
            Files.write(record.toPath(), bad);
            assertFalse(DLActivity.isDownloadRecordValid());
            assertEquals(-1, DLActivity.savedState);
        }
        record.delete();
        assertFalse(DLActivity.isDownloadRecordValid());
    }

    @Test
    public void expansionFileWithWrongMagicTrailerOrSizeIsInvalid() throws Exception {
        // No activity is launched here, so the static context the check reads is set by hand.
        DLActivity.appContext = app;
        writeObb(obb, 0x4646444C, 64, 64);
        assertTrue(DLActivity.isObbFileValid());
        // The next three files should fail: a magic one higher, a trailer of 63 in a 64-byte file,
        // and a four-byte file made of only the magic's bytes, with no room for a trailer.
        writeObb(obb, 0x4646444D, 64, 64);
        assertFalse(DLActivity.isObbFileValid());
        writeObb(obb, 0x4646444C, 63, 64);
        assertFalse(DLActivity.isObbFileValid());
        Files.write(obb.toPath(), new byte[] { 0x46, 0x46, 0x44, 0x4C });
        assertFalse(DLActivity.isObbFileValid());
        obb.delete();
        assertFalse(DLActivity.isObbFileValid());
    }

    @Test
    public void neitherFileDeletesOldFilesAndPromptsWhoseExitCloses() throws Exception {
        // An expansion file under the older number 12000 and an all-zero record must both be
        // deleted when the current file is missing, before the download prompt shows.
        File oldObb = new File(obbDir, "main.12000." + pkg + ".obb");
        writeObb(oldObb, 0x4646444C, 64, 64);
        dataDir.mkdirs();
        Files.write(record.toPath(), new byte[17]);
        launch();
        assertFalse(oldObb.exists());
        assertFalse(record.exists());
        assertFalse(obb.exists());
        assertEquals(activity.getString(R.string.string_dl_download_confirm), message());
        // The negative button is the prompt's exit and closes the activity.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryStartsTheDownloadWithItsProgressDialog() throws Exception {
        launch();
        // The positive button starts the downloader service and replaces the prompt with the
        // progress dialog.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(CustomDownloaderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(activity.progressDialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.progressDialog.isShowing());
        String dots = activity.getString(R.string.text_animetion) + ".";
        // The message is animated in real time, so this polls up to 200 times, 20 ms apart, for
        // the first step: the text plus one dot.
        for (int i = 0; i < 200 && !dots.equals(shadowOf(activity.progressDialog).getMessage().toString()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(dots, shadowOf(activity.progressDialog).getMessage().toString());

        // Downloading makes the bar determinate, progress info sets max 1000 and progress 250, and
        // connecting makes the bar indeterminate again.
        activity.onDownloadStateChanged(IDownloaderClient.STATE_DOWNLOADING);
        assertFalse(activity.progressDialog.isIndeterminate());
        activity.onDownloadProgress(new DownloadProgressInfo(1000, 250));
        assertEquals(1000, activity.progressDialog.getMax());
        assertEquals(250, activity.progressDialog.getProgress());
        activity.onDownloadStateChanged(IDownloaderClient.STATE_CONNECTING);
        assertTrue(activity.progressDialog.isIndeterminate());
    }

    @Test
    public void refusedDownloadShowsThePausePromptWhoseRetryContinuesAndExitCloses() {
        launch();
        // Here the service refuses the download, so the pause prompt is what appears after the
        // start.
        startDownload();
        assertEquals(activity.getString(R.string.string_dl_download_paused), message());
        AlertDialog paused = latest();
        click(AlertDialog.BUTTON_POSITIVE);
        // The service refuses the continued download again: the same prompt shows.
        assertSame(paused, latest());
        assertFalse(activity.isFinishing());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cellularStatesSwitchOnCellularAndContinue() throws Exception {
        launch();
        // Reads the service's private flags field by reflection; each cellular state must raise it
        // from 0 to 1 before the download continues.
        Field flags = DownloaderService.class.getDeclaredField("flags");
        flags.setAccessible(true);
        for (int state : new int[] { IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION,
                IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION }) {
            flags.setInt(service, 0);
            activity.onDownloadStateChanged(state);
            idle();
            assertEquals(1, flags.getInt(service));
            // The continued download is refused in turn.
            assertEquals(activity.getString(R.string.string_dl_download_paused), message());
            // Dismissed so that the next state's prompt is the latest dialog.
            latest().dismiss();
        }
    }

    @Test
    public void completedWritesTheRecordAndGoesOn() {
        launch();
        startDownload();
        // Completion writes a valid record before CesaActivity is started.
        activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertTrue(DLActivity.isDownloadRecordValid());
        assertStarted(CesaActivity.class);
    }

    @Test
    public void downloadErrorsShowTheErrorDialogWhichClosesTheActivity() throws Exception {
        // The expansion file arrived without a record.
        launch();
        // The expansion file appears after the prompt, so retry finds a file with no record and
        // shows the save error, whose OK closes the activity.
        writeObb(obb, 0x4646444C, 64, 64);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.string_dl_file_save_err), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        obb.delete();

        launch();
        startDownload();
        activity.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE);
        assertEquals(activity.getString(R.string.string_dl_file_download_err), message());
        // Cancelling the error dialog, not only its button, also closes the activity.
        latest().cancel();
        idle();
        assertTrue(activity.isFinishing());

        // The record cannot be saved.
        launch();
        startDownload();
        // The folder deletes only while empty, since the record is not yet written; without it,
        // saving the record at completion fails and no next screen is started.
        assertTrue(dataDir.delete());
        activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertEquals(activity.getString(R.string.string_dl_file_save_err), message());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
