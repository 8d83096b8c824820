/*
 * Runs ActivityCloudMain's upload, download, restore, delete and close jobs from end to end. Each
 * test writes save files into the app's files directory, opens the screen through
 * MainActivity.startCloud, clicks its buttons and answers its alerts. It then checks the files,
 * the bytes DriveServer stores and the texts on screen. image and put build save images with a
 * known play time and party. answer and untilAccountScreen wait, through the shared until helper,
 * for work the screen finishes on other threads.
 */
package net.lorvivik.ff5cloud;

import static net.lorvivik.cloud.CloudManagerTest.ACCOUNT;
import static net.lorvivik.cloud.CloudManagerTest.AUTHORIZATION;
import static net.lorvivik.cloud.CloudManagerTest.PICKER;
import static net.lorvivik.cloud.CloudManagerTest.asked;
import static net.lorvivik.cloud.CloudManagerTest.authorize;
import static net.lorvivik.cloud.CloudManagerTest.picked;
import static net.lorvivik.cloud.CloudManagerTest.remember;
import static net.lorvivik.cloud.CloudManagerTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.drive.DriveServer;
import com.valvirio.android_googleplay.FFV_GP.MainActivity;
import com.valvirio.android_googleplay.FFV_GP.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The cloud save screen's jobs, each from MainActivity.startCloud as the game opens it, with the
 * Drive stand-in running and a Google account on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCloudMainTest {
    DriveServer drive;
    MainActivity main;
    /**
     * Kept so a test can build a second screen from the same intent, or deliver a result back to
     * main.
     */
    Intent started;
    ActivityCloudMain cloud;
    /**
     * 3725 seconds shows as 1:02:05 (3600 + 2 × 60 + 5); other differs in play time, party and
     * bytes, so the tests can tell which copy landed where by its content.
     */
    final byte[] game = image(3725, "Arno", "Mira");
    final byte[] other = image(60, "Tove");

    /** A save image: slot 0 (the selected one) and slot 15 (the automatic save) with the party. */
    static byte[] image(int seconds, String... names) {
        // 260000 bytes, the size the screen accepts; loadsFromTheCloud shows a 100-byte cloud file
        // refused.
        byte[] data = new byte[260000];
        // Blocks start at 0x2000 and step 0x1e000 (15 × 0x2000), so the loop fills offsets 0x2000,
        // 0x20000 and 0x3e000, each with the same play time and party.
        for (int block = 0x2000; block < data.length; block += 0x2000 * 15) {
            // The play time goes in as a little-endian int, eight bytes into the block.
            put(data, block + 8, seconds);
            for (int i = 0; i < 4; i++) {
                // Four ints from 0x3a8: the party index for each name given and -1 for the rest;
                // the screen shows no name and no LV title for a -1 entry.
                put(data, block + 0x3a8 + i * 4, i < names.length ? i : -1);
                if (i < names.length) {
                    byte[] name = names[i].getBytes(StandardCharsets.UTF_8);
                    // Names are copied raw to 0x418 + 2 inside 0x104-byte records; the array
                    // starts zeroed, so every byte after a name stays zero.
                    System.arraycopy(name, 0, data, block + i * 0x104 + 0x418 + 2, name.length);
                }
            }
        }
        return data;
    }

    static void put(byte[] data, int at, int value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian: 3725 is 0x0e8d and is written as 8d 0e 00 00.
            data[at + i] = (byte) (value >> (8 * i));
        }
    }

    static File file(String name) {
        // All saves sit in the app's files directory: save.bin is the game save, save_cloud.bin
        // the cloud copy and save_backup.bin the backup that a restore writes.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Before
    public void setUp() throws Exception {
        drive = net.lorvivik.cloud.CloudManagerTest.startDrive();
        // GET_ACCOUNTS is granted up front so the screen skips its permission alert;
        // asksForAccountsThenChecksTheNetwork denies it to reach that path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // Every test starts with the game image as the game save; a cloud copy or backup exists
        // only if a test writes one.
        Files.write(file("save.bin").toPath(), game);
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    /** The game opens the cloud screen; the test plays the GL thread that sets instance. */
    ActivityCloudMain open() {
        // The static field survives between tests in the same process, so it is cleared first and
        // only this test's activity can set it.
        MainActivity.instance = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSurfaceCreated(null, null);
        // startCloud's work runs on the main looper; idling it starts the screen for a result,
        // whose intent is then taken off main's queue.
        MainActivity.startCloud();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        cloud = Robolectric.buildActivity(ActivityCloudMain.class, started).setup().get();
        return cloud;
    }

    String text(int id) {
        return ((TextView) cloud.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return cloud.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void click(int id) {
        // Checks visibility first, so a test never presses a button the screen has hidden.
        assertTrue(shown(id));
        cloud.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the next check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for an alert with this message and presses one of its buttons. */
    void answer(int message, int button) throws InterruptedException {
        // The expected message is resolved once; the wait compares the latest alert's text
        // exactly, so an earlier alert still on screen does not satisfy it.
        String expected = cloud.getString(message);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && expected.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Waits for the dismissal so the next answer cannot match this same alert.
        until(() -> !dialog.isShowing());
    }

    void untilAccountScreen() throws InterruptedException {
        // A job is over once the screen is in state 0, shows the default title and has no progress
        // dialog showing; progressDialog is null when none was ever made.
        until(() -> cloud.screenState == 0 && text(R.id.textTitle).equals(cloud.getString(R.string.titleDefault))
                && (cloud.progressDialog == null || !cloud.progressDialog.isShowing()));
    }

    @Test
    public void opensWithTheThreeSaves() throws Exception {
        // Set before open, so the screen's resources load at xhdpi density.
        RuntimeEnvironment.setQualifiers("+xhdpi");
        open();
        assertEquals("Game save", text(R.id.textView0Title));
        assertEquals("1:02:05", text(R.id.textView0LastDataPlayTimeContent));
        assertEquals("Arno", text(R.id.textView0LastDataPlayer1Name));
        // image writes no level, so the first member shows 0.
        assertEquals("0", text(R.id.textView0LastDataPlayer1LVContent));
        assertEquals("Mira", text(R.id.textView0LastDataPlayer2Name));
        // The third party entry is -1, so that row shows no name and hides its LV title.
        assertEquals("", text(R.id.textView0LastDataPlayer3Name));
        assertFalse(shown(R.id.textView0LastDataPlayer3LVTitle));
        // The suspend rows read the automatic-save block, which image fills with the same party.
        assertEquals("Mira", text(R.id.textView0SuspendDataPlayer2Name));
        assertFalse(shown(R.id.textView0LastDataNone));
        assertTrue(shown(R.id.buttonView0));

        assertEquals("Cloud copy", text(R.id.textView1Title));
        // No save_cloud.bin exists, so the cloud slot shows none and offers neither its button nor
        // a restore.
        assertTrue(shown(R.id.textView1LastDataNone));
        assertTrue(shown(R.id.textView1SuspendDataNone));
        assertEquals(cloud.getString(R.string.guideNoSlots), text(R.id.textView1GuideContent));
        assertFalse(shown(R.id.buttonView1));
        assertFalse(shown(R.id.buttonRestoreOver));

        assertEquals("Backup", text(R.id.textView2Title));
        assertTrue(shown(R.id.textView2LastDataNone));
        assertEquals(cloud.getString(R.string.guideDefault), text(R.id.textView2GuideContent));

        // Padding in pixels leaves the title room enough at its own size.
        TextView title = (TextView) cloud.findViewById(R.id.textTitle);
        title.setPadding(150, 0, 150, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With 300 px of padding in all, the title keeps its 40 px text size.
        assertEquals(40, title.getTextSize(), 0);
    }

    @Test
    public void asksForAccountsThenChecksTheNetwork() throws Exception {
        // With GET_ACCOUNTS denied and no active network, opening meets the permission alert first
        // and then the offline error.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here so it can be put back later in the test.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        open();
        answer(R.string.permissionMessage, AlertDialog.BUTTON_POSITIVE);
        until(() -> shadowOf(cloud).getLastRequestedPermission() != null);
        assertArrayEquals(new String[] { Manifest.permission.GET_ACCOUNTS }, shadowOf(cloud).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // The grant is delivered by hand with request code 1; 0 is
        // PackageManager.PERMISSION_GRANTED.
        cloud.onRequestPermissionsResult(1, new String[] { Manifest.permission.GET_ACCOUNTS }, new int[] { 0 });

        // Still offline, so after the grant the screen shows the error message.
        assertEquals(cloud.getString(R.string.errorMessage), text(R.id.textViewMessage));
        // A retry while offline keeps the error; once the network is back, the same button brings
        // the default message and the slot buttons.
        click(R.id.buttonMessage1);
        assertEquals(cloud.getString(R.string.errorMessage), text(R.id.textViewMessage));
        shadowOf(network).setActiveNetworkInfo(online);
        click(R.id.buttonMessage1);
        assertEquals(cloud.getString(R.string.defaultMessage), text(R.id.textViewMessage));
        assertTrue(shown(R.id.buttonView0));
    }

    @Test
    public void opensOfflineWithTheThreeSaves() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        open();
        assertEquals(cloud.getString(R.string.errorMessage), text(R.id.textViewMessage));
        assertEquals("Arno", text(R.id.textView0LastDataPlayer1Name));
        assertEquals("Backup", text(R.id.textView2Title));
        // Offline, the slots still show the local saves, but the backup slot's button stays
        // hidden.
        assertFalse(shown(R.id.buttonView2));
    }

    @Test
    public void firstActionSignsIn() throws Exception {
        open();
        // Picks the upload from the game save slot; buttonMessage1 confirms it.
        click(R.id.buttonView0);
        click(R.id.buttonMessage1);
        // No name is remembered, so the chooser comes first, then the authorization screen.
        Intent chooser = asked(cloud, PICKER);
        shadowOf(cloud).receiveResult(chooser, Activity.RESULT_OK, picked(ACCOUNT));
        Intent authorization = asked(cloud, AUTHORIZATION);
        // The token is issued before the OK result, so authorization succeeds and the upload goes
        // through.
        authorize(drive, ACCOUNT);
        shadowOf(cloud).receiveResult(authorization, Activity.RESULT_OK, null);
        until(() -> drive.files.size() == 1);
        untilAccountScreen();
        assertEquals(1, cloud.cloudManager.GdcGetLogined());
    }

    @Test
    public void savesToTheCloud() throws Exception {
        // A remembered name with its token lets the upload log in without any screen, as the
        // assertNull below confirms.
        remember(drive);
        open();
        click(R.id.buttonView0);
        assertEquals(cloud.getString(R.string.titleSecond), text(R.id.textTitle));
        click(R.id.buttonMessage1);
        untilAccountScreen();
        assertNull(shadowOf(cloud).getNextStartedActivityForResult());
        // The upload also leaves a copy of the game image on the device as save_cloud.bin.
        assertArrayEquals(game, Files.readAllBytes(file("save_cloud.bin").toPath()));
        com.google.api.services.drive.model.File saved = drive.files.values().iterator().next();
        assertEquals("save_cloud.bin.combined", saved.getTitle());
        byte[] stored = drive.bytes.get(saved.getId());
        // Header: 260000 is 0x03f7a0, stored little-endian as a0 f7 03 00, then meta length 1; the
        // game bytes follow from offset 8.
        assertArrayEquals(new byte[] { (byte) 0xa0, (byte) 0xf7, 3, 0, 1, 0, 0, 0 }, Arrays.copyOf(stored, 8));
        assertArrayEquals(game, Arrays.copyOfRange(stored, 8, 8 + game.length));
        // The cloud slot now shows the uploaded save's play time.
        assertEquals("1:02:05", text(R.id.textView1LastDataPlayTimeContent));

        // The same data again: the info dialog says so and nothing is sent.
        drive.files.clear();
        click(R.id.buttonView0);
        click(R.id.buttonMessage1);
        answer(R.string.sameSaveMessage, AlertDialog.BUTTON_POSITIVE);
        untilAccountScreen();
        assertTrue(drive.files.isEmpty());
    }

    @Test
    public void failedUploadKeepsTheOldCloudCopy() throws Exception {
        // No name is remembered: the upload asks the chooser, and cancelling it leads to a login
        // prompt whose OK closes the screen.
        open();
        click(R.id.buttonView0);
        click(R.id.buttonMessage1);
        shadowOf(cloud).receiveResult(asked(cloud, PICKER), Activity.RESULT_CANCELED, null);
        answer(R.string.loginPrompt, AlertDialog.BUTTON_POSITIVE);
        until(() -> cloud.isFinishing());
        // The upload never ran, so save_cloud.bin was never created.
        assertFalse(file("save_cloud.bin").exists());
    }

    @Test
    public void recreatedScreenTakesTheSignIn() throws Exception {
        // A token exists but no name is remembered, so only the chooser is needed; login then
        // completes without an authorization screen.
        authorize(drive, ACCOUNT);
        open();
        click(R.id.buttonView0);
        click(R.id.buttonMessage1);
        Intent chooser = asked(cloud, PICKER);
        // The device is turned while the chooser is up: the new screen gets its result, and the
        // first screen's upload goes on waiting.
        cloud = Robolectric.buildActivity(ActivityCloudMain.class, started).setup().get();
        shadowOf(cloud).receiveResult(chooser, Activity.RESULT_OK, picked(ACCOUNT));
        // The new screen's cloudManager completes the login from the chooser result alone.
        until(() -> cloud.cloudManager.GdcGetLogined() == 1);
        click(R.id.buttonView0);
        click(R.id.buttonMessage1);
        // The second screen's upload puts the one file on Drive.
        until(() -> drive.files.size() == 1);
        untilAccountScreen();
    }

    /** Loads the cloud file, which is refused: no cloud copy is written on the device. */
    void loadIsRefused() throws InterruptedException {
        // buttonMessage2 opens the download screen and buttonMessage1 goes on to its confirmation
        // alert.
        click(R.id.buttonMessage2);
        click(R.id.buttonMessage1);
        answer(R.string.loadConfirmMessage, AlertDialog.BUTTON_POSITIVE);
        untilAccountScreen();
        assertFalse(file("save_cloud.bin").exists());
    }

    @Test
    public void loadsFromTheCloud() throws Exception {
        remember(drive);
        open();
        // Logs in through the screen's own cloudManager so the tests can put files on Drive
        // directly.
        cloud.cloudManager.GdcSetEnableCloud(1);
        cloud.cloudManager.GdcCloudLogin();
        until(() -> cloud.cloudManager.GdcGetLogined() == 1);

        // A cloud file of another size is refused.
        cloud.cloudManager.GdcWriteToCloud("save_cloud.bin", new byte[100], new byte[1]);
        loadIsRefused();

        // So is one cut short.
        cloud.cloudManager.GdcWriteToCloud("save_cloud.bin", other, new byte[1]);
        String id = drive.files.keySet().iterator().next();
        // The stored file is cut to 1000 bytes while its header still gives 260000, so the data
        // ends early.
        drive.bytes.put(id, Arrays.copyOf(drive.bytes.get(id), 1000));
        loadIsRefused();

        // A whole image this time, which is accepted and written to save_cloud.bin.
        cloud.cloudManager.GdcWriteToCloud("save_cloud.bin", other, new byte[1]);
        click(R.id.buttonMessage2);
        assertEquals(cloud.getString(R.string.titleThird), text(R.id.textTitle));
        click(R.id.buttonMessage1);
        answer(R.string.loadConfirmMessage, AlertDialog.BUTTON_POSITIVE);
        until(() -> file("save_cloud.bin").exists());
        untilAccountScreen();
        assertArrayEquals(other, Files.readAllBytes(file("save_cloud.bin").toPath()));
        // The cloud slot shows the downloaded party.
        assertEquals("Tove", text(R.id.textView1LastDataPlayer1Name));
    }

    @Test
    public void restoresTheCloudCopy() throws Exception {
        // Nothing is remembered and no login happens, so the restore works from the device copy
        // alone.
        Files.write(file("save_cloud.bin").toPath(), other);
        open();
        click(R.id.buttonRestoreOver);
        assertEquals(cloud.getString(R.string.titleFifth), text(R.id.textTitle));
        // The restore message says nothing about an upload.
        assertFalse(text(R.id.textViewMessage).contains("upload"));
        click(R.id.buttonMessage1);
        // Declining the copy alert leaves save.bin as it was and writes no backup.
        answer(R.string.copyConfirmMessage, AlertDialog.BUTTON_NEGATIVE);
        untilAccountScreen();
        assertArrayEquals(game, Files.readAllBytes(file("save.bin").toPath()));
        assertFalse(file("save_backup.bin").exists());

        click(R.id.buttonRestoreOver);
        click(R.id.buttonMessage1);
        answer(R.string.copyConfirmMessage, AlertDialog.BUTTON_POSITIVE);
        untilAccountScreen();
        // Accepting copies the cloud copy over save.bin and keeps the old game save as
        // save_backup.bin.
        assertArrayEquals(other, Files.readAllBytes(file("save.bin").toPath()));
        assertArrayEquals(game, Files.readAllBytes(file("save_backup.bin").toPath()));
        assertEquals("Tove", text(R.id.textView0LastDataPlayer1Name));
        // The backup slot shows the party of the game save that was replaced.
        assertEquals("Arno", text(R.id.textView2LastDataPlayer1Name));
    }

    @Test
    public void deletesTheCloudSave() throws Exception {
        Files.write(file("save_cloud.bin").toPath(), game);
        remember(drive);
        open();
        cloud.cloudManager.GdcSetEnableCloud(1);
        cloud.cloudManager.GdcCloudLogin();
        until(() -> cloud.cloudManager.GdcGetLogined() == 1);
        // Both the device copy and the Drive file hold the game image before the delete.
        cloud.cloudManager.GdcWriteToCloud("save_cloud.bin", game, new byte[1]);

        click(R.id.buttonDeleteOver);
        assertEquals(cloud.getString(R.string.titleFourth), text(R.id.textTitle));
        click(R.id.buttonMessage1);
        answer(R.string.deleteConfirmMessage, AlertDialog.BUTTON_POSITIVE);
        // Confirming removes the Drive file, and the cloud slot shows none afterwards.
        until(() -> drive.files.isEmpty());
        untilAccountScreen();
        assertTrue(shown(R.id.textView1LastDataNone));

        // The same game save goes up again.
        click(R.id.buttonView0);
        click(R.id.buttonMessage1);
        until(() -> drive.files.size() == 1);
    }

    @Test
    public void closesOrRestarts() throws Exception {
        // The close button logs off and returns RESULT_OK, which clears the game's cloud flag.
        open();
        assertTrue(MainActivity.getCloudAlive());
        click(R.id.buttonLogoutOver);
        // The close button finishes the screen at once with RESULT_OK.
        assertTrue(cloud.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cloud).getResultCode());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        assertFalse(MainActivity.getCloudAlive());

        // Opened again, a cancelled account chooser: the delete task's login prompt, then a
        // restart with result 2.
        Files.write(file("save_cloud.bin").toPath(), other);
        // The same main is reused, and the new screen's intent is taken fresh from its queue.
        MainActivity.startCloud();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cloud = Robolectric.buildActivity(ActivityCloudMain.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        click(R.id.buttonView1);
        click(R.id.buttonMessage1);
        answer(R.string.deleteConfirmMessage, AlertDialog.BUTTON_POSITIVE);
        // No name is remembered, so the delete asks the chooser, which is cancelled.
        shadowOf(cloud).receiveResult(asked(cloud, PICKER), Activity.RESULT_CANCELED, null);
        answer(R.string.loginPrompt, AlertDialog.BUTTON_POSITIVE);
        until(() -> cloud.isFinishing());
        // The worker posts the restart to the UI thread before it finishes the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The finishing screen sets result code 2 and starts a fresh ActivityCloudMain.
        assertEquals(2, shadowOf(cloud).getResultCode());
        Intent restart = shadowOf(cloud).getNextStartedActivity();
        assertEquals(ActivityCloudMain.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT is the only flag, so the new screen's result goes to main,
        // which started the first one.
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, restart.getFlags());
    }
}
