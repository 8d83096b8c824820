/*
 * Tests CloudManager and CloudManagerDriver against DriveServer under Robolectric, and holds
 * static helpers that ActivityCloudMainTest reuses. Before each test startDrive starts the server
 * and adds the Google account. authorize gives an account a token that both the device and the
 * server know, and remember also stores the account name that the app looks up. until and asked
 * keep the main looper running while the code under test works on other threads, so assertions see
 * the results those threads post back.
 */
package net.lorvivik.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.drive.DriveServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * CloudManager's combined file on Drive and its failure paths, and CloudManagerDriver's login.
 * The static helpers set up the device's Google account and the Drive stand-in for the cloud
 * screen's tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudManagerTest {
    public static final Account ACCOUNT = new Account("player@example.com", "com.google");
    /**
     * Request codes the driver uses for the chooser and the authorization screen; asked checks
     * each started screen against one of them.
     */
    public static final int PICKER = CloudManager.ACTIVITY_GDC_ACCOUNT_PICKER;
    public static final int AUTHORIZATION = CloudManager.ACTIVITY_GDC_AUTHORIZATION;

    DriveServer drive;
    Activity activity;

    /** Starts the Drive stand-in, points the app at it and puts a Google account on the device. */
    public static DriveServer startDrive() throws Exception {
        DriveServer drive = new DriveServer();
        // A system property is process-wide, so it stays set for later tests until the next
        // startDrive replaces it.
        System.setProperty("ff5cloud.drive.root", drive.root());
        ShadowAccountManager accounts = shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()));
        accounts.addAuthenticator(ACCOUNT.type);
        accounts.addAccount(ACCOUNT);
        return drive;
    }

    /** What the device does once the user allows Drive access: the account holds a token. */
    public static void authorize(DriveServer drive, Account account) {
        // The device token is stored under oauth2: plus the Drive appdata scope, and the same
        // string goes into the server's token set; clearing that set makes the server refuse the
        // token, as failuresEndTheSession does.
        AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(account, "oauth2:" + DriveScopes.DRIVE_APPDATA, "t-" + account.name);
        drive.tokens.add("t-" + account.name);
    }

    /** An account picked and allowed on an earlier run. */
    public static void remember(DriveServer drive) {
        // commit writes synchronously, so the name is already in place when a CloudManager created
        // afterwards reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CloudAccountName", ACCOUNT.name).commit();
        authorize(drive, ACCOUNT);
    }

    static String remembered() {
        // Null when no account name is stored, as after a refused token or a logout.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("CloudAccountName", null);
    }

    /** Runs the main looper until the condition holds, while worker threads go on. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 tries, 10 ms apart, so about 15 seconds in all.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks one last time, so a condition that never held fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the screen that the activity starts for a result, and returns its intent. */
    public static Intent asked(Activity activity, int requestCode) throws InterruptedException {
        // Peeks so the wait leaves the started screen queued; the get below then removes it, so
        // the next asked call only sees a later one.
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        return asked.intent;
    }

    public static Intent picked(Account account) {
        // A chooser result carrying only the account name.
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
    }

    @Before
    public void setUp() throws Exception {
        drive = startDrive();
        // A bare Activity hosts the driver, which starts the chooser and authorization screens
        // through it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    private CloudManager loggedIn() throws InterruptedException {
        // The remembered name and its token let login finish without any screen. The cloud is
        // enabled before login, and the wait covers a login that completes later on another
        // thread.
        remember(drive);
        CloudManager cloud = new CloudManager();
        cloud.Initialize(new CloudManagerDriver(activity));
        cloud.GdcSetEnableCloud(1);
        cloud.GdcCloudLogin();
        until(() -> cloud.GdcGetLogined() == 1);
        return cloud;
    }

    @Test
    public void combinedFileHoldsLengthsDataAndMeta() throws Exception {
        CloudManager cloud = loggedIn();
        byte[] data = new byte[300];
        data[0] = 7;
        // Traced: 300 is 0x12c, stored little-endian as 2c 01 00 00, then meta length 1 as 01 00
        // 00 00, then the data starting with 7; 4 + 4 + 300 + 1 gives 309 bytes, the last one
        // being the meta byte 9.
        assertEquals(0, cloud.GdcWriteToCloud("save", data, new byte[] { 9 }));
        File file = drive.files.values().iterator().next();
        assertEquals("save.combined", file.getTitle());
        // The title is the key plus .combined, and the file sits in the appdata folder.
        assertEquals("appdata", file.getParents().get(0).getId());
        byte[] stored = drive.bytes.get(file.getId());
        assertArrayEquals(new byte[] { 0x2c, 1, 0, 0, 1, 0, 0, 0, 7 }, Arrays.copyOf(stored, 9));
        assertEquals(309, stored.length);
        assertEquals(9, stored[308]);
        // A read returns the whole combined file, header included, not the data alone.
        assertArrayEquals(stored, cloud.GdcReadFromCloud("save"));

        // A second write updates the same file; a title not there reads as one byte.
        assertEquals(0, cloud.GdcWriteToCloud("save", new byte[2], new byte[0]));
        assertEquals(1, drive.files.size());
        // Data length 2, meta length 0, then the two zero data bytes: ten bytes.
        assertArrayEquals(new byte[] { 2, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, cloud.GdcReadFromCloud("save"));
        // A missing title gives a single zero byte rather than null; null is what a failed read
        // returns, as failuresEndTheSession shows.
        assertArrayEquals(new byte[1], cloud.GdcReadFromCloud("other"));

        assertEquals(0, cloud.GdcDeleteCloud("save"));
        assertTrue(drive.files.isEmpty());
        // Deleting a title that is not there returns -1.
        assertEquals(-1, cloud.GdcDeleteCloud("save"));

        // Another key's file, whose title holds this key's, is not read, deleted or overwritten.
        assertEquals(0, cloud.GdcWriteToCloud("oldsave", new byte[] { 5 }, new byte[0]));
        assertArrayEquals(new byte[1], cloud.GdcReadFromCloud("save"));
        assertEquals(-1, cloud.GdcDeleteCloud("save"));
        assertEquals(0, cloud.GdcWriteToCloud("save", new byte[2], new byte[0]));
        assertEquals(2, drive.files.size());
    }

    @Test
    public void failuresEndTheSession() throws Exception {
        CloudManager cloud = loggedIn();
        cloud.GdcSetEnableCloud(0);
        // With the cloud disabled, writes return -1 and reads return null.
        assertEquals(-1, cloud.GdcWriteToCloud("save", new byte[1], new byte[1]));
        assertNull(cloud.GdcReadFromCloud("save"));
        cloud.GdcSetEnableCloud(1);

        // Drive refuses the token: logged out, the account forgotten.
        drive.tokens.clear();
        // The refused write returns -1, the session ends and CloudAccountName is cleared, so the
        // delete after it fails too.
        assertEquals(-1, cloud.GdcWriteToCloud("save", new byte[1], new byte[1]));
        assertEquals(0, cloud.GdcGetLogined());
        assertNull(remembered());
        assertEquals(-1, cloud.GdcDeleteCloud("save"));

        // Drive out of reach: logged off, the account kept.
        cloud = loggedIn();
        drive.stop();
        // An unreachable server makes the read return null and ends the session, but the stored
        // name stays.
        assertNull(cloud.GdcReadFromCloud("save"));
        assertEquals(0, cloud.GdcGetLogined());
        assertEquals(ACCOUNT.name, remembered());
    }

    @Test
    public void driverLoginStates() throws Exception {
        CloudManagerDriver driver = new CloudManagerDriver(activity);
        driver.CloudLogin();
        Intent chooser = asked(activity, PICKER);
        // The chooser is compared by component with the intent AccountManager builds when only
        // com.google accounts may be chosen.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null).getComponent(), chooser.getComponent());
        driver.OnActivityResult(PICKER, Activity.RESULT_CANCELED, null);
        // A cancelled chooser records NOPICKACCOUNT as the reason.
        assertEquals(CloudManager.GDCLOGINCANCELREASON_NOPICKACCOUNT, driver.GetLoginCancelReason());

        // Picked, but the device asks the user, who refuses.
        driver.CloudLogin();
        // A new login clears the earlier cancel reason at once, before any screen answers.
        assertEquals(CloudManager.GDCLOGINCANCELREASON_NONE, driver.GetLoginCancelReason());
        asked(activity, PICKER);
        driver.OnActivityResult(PICKER, Activity.RESULT_OK, picked(ACCOUNT));
        // The name is stored as soon as the chooser returns, before authorization.
        assertEquals(ACCOUNT.name, remembered());
        // No token was issued for ACCOUNT in this test, so the authorization screen follows the
        // pick.
        asked(activity, AUTHORIZATION);
        driver.OnActivityResult(AUTHORIZATION, Activity.RESULT_CANCELED, null);
        assertEquals(CloudManager.GDCLOGINCANCELREASON_NOAUTHORIZATION, driver.GetLoginCancelReason());
        // A login that never completed does not flag a user change.
        assertEquals(0, driver.GetUserChanged());

        // After a logout another account is picked and allowed.
        driver.CloudLogout();
        // Logout forgets the stored name, unlike the logoff further down.
        assertNull(remembered());
        Account other = new Account("other@example.com", "com.google");
        shadowOf(AccountManager.get(activity)).addAccount(other);
        driver.CloudLogin();
        asked(activity, PICKER);
        driver.OnActivityResult(PICKER, Activity.RESULT_OK, picked(other));
        asked(activity, AUTHORIZATION);
        // The token is issued before the OK result arrives, as when the device grants access.
        authorize(drive, other);
        driver.OnActivityResult(AUTHORIZATION, Activity.RESULT_OK, null);
        until(() -> driver.GetLogined() == 1);
        // The flag stays at 1 until AdmitUserChange clears it.
        assertEquals(1, driver.GetUserChanged());
        driver.AdmitUserChange();
        assertEquals(0, driver.GetUserChanged());

        // Logoff keeps the account, which then signs in without asking.
        driver.CloudLogoff();
        assertEquals(0, driver.GetLogined());
        CloudManagerDriver again = new CloudManagerDriver(activity);
        again.CloudLogin();
        until(() -> again.GetLogined() == 1);
        // No chooser or authorization screen was started: the kept name and its token are enough
        // for a fresh driver.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
