/*
 * Login runs in steps across threads and activity results: CloudLogin starts the chooser or a
 * worker running authorize, OnActivityResult feeds the chooser and consent answers back into
 * CloudLogin, and authorize ends by building the Drive service and setting logined. Callers poll
 * GetLogined and GetLoginCancelReason rather than waiting, since CloudLogin returns 0 at once. The
 * state fields are volatile because the worker writes them while other threads read them.
 */
package net.lorvivik.cloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

/**
 * The Google Drive session behind CloudManager. Login picks a Google account with the account
 * chooser and remembers it, gets its Drive authorization from the device's AccountManager and
 * builds the Drive service. The system property "ff5cloud.drive.root" sets the Drive root URL
 * (default: the Drive client's own).
 */
public class CloudManagerDriver {

	private static final String ACCOUNT_TYPE = "com.google";
	/**
	 * Asks only for Drive's app-data scope, in the oauth2: form AccountManager takes as a token
	 * type.
	 */
	private static final String AUTH_TOKEN_TYPE = "oauth2:" + DriveScopes.DRIVE_APPDATA;
	private static final String PREF_ACCOUNT = "CloudAccountName";
	/** The account picked last; a logout keeps it, so a later pick can tell a change of user. */
	private static final String PREF_LAST_ACCOUNT = "CloudLastAccountName";

	private final Activity activity;
	private String accountName;
	private volatile Drive service;
	private volatile boolean enabled = false;
	private volatile boolean logined = false;
	private volatile int cancelReason = CloudManager.GDCLOGINCANCELREASON_NONE;
	/**
	 * 1 after picking a different account than the last one; it stays 1 until AdmitUserChange.
	 */
	private volatile int userChanged = 0;

	public CloudManagerDriver(Activity activity) {
		this.activity = activity;
		accountName = prefs().getString(PREF_ACCOUNT, null);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * Asks for an account when none is remembered; otherwise authorizes the remembered one. The
	 * outcome shows in GetLogined and GetLoginCancelReason.
	 */
	public int CloudLogin() {
		// Cleared on every attempt, so a reason left by an earlier failure does not outlive a
		// retry.
		cancelReason = CloudManager.GDCLOGINCANCELREASON_NONE;
		if (accountName == null) {
			Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[] { ACCOUNT_TYPE }, null, null, null, null);
			activity.startActivityForResult(intent, CloudManager.ACTIVITY_GDC_ACCOUNT_PICKER);
		} else {
			// authorize blocks in getResult, so it runs on its own thread rather than the
			// caller's.
			new Thread(new Runnable() {
				public void run() {
					authorize();
				}
			}).start();
		}
		return 0;
	}

	/**
	 * Runs off the UI thread. Where the device must ask the user, its screen is started for
	 * ACTIVITY_GDC_AUTHORIZATION and the login goes on in OnActivityResult.
	 */
	private void authorize() {
		try {
			// With notifyAuthFailure false, a needed consent comes back as an intent in the bundle
			// instead of a system notification.
			Bundle result = AccountManager.get(activity).getAuthToken(new Account(accountName, ACCOUNT_TYPE),
					AUTH_TOKEN_TYPE, null, false, null, null).getResult();
			final Intent ask = result.getParcelable(AccountManager.KEY_INTENT);
			// logined stays false on this path; RESULT_OK from that screen calls CloudLogin, which
			// runs authorize again.
			if (ask != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.startActivityForResult(ask, CloudManager.ACTIVITY_GDC_AUTHORIZATION);
					}
				});
				return;
			}
			// The token is captured once, so every request the service sends carries the same
			// Bearer header; a new token needs a new login.
			final String token = result.getString(AccountManager.KEY_AUTHTOKEN);
			service = new Drive.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(),
					new HttpRequestInitializer() {
						public void initialize(HttpRequest request) {
							request.getHeaders().setAuthorization("Bearer " + token);
						}
					})
					.setRootUrl(System.getProperty("ff5cloud.drive.root", Drive.DEFAULT_ROOT_URL))
					.setApplicationName(activity.getPackageName())
					.build();
			// Set only after service is assigned, so a thread that sees logined true also sees the
			// service.
			logined = true;
		} catch (Exception e) {
			e.printStackTrace();
			// logined is left as it was.
			cancelReason = CloudManager.GDCLOGINCANCELREASON_OTHER;
		}
	}

	public boolean OnActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CloudManager.ACTIVITY_GDC_ACCOUNT_PICKER:
			// A cancelled chooser, or one with no data or no name, counts as no pick.
			String name = (resultCode == Activity.RESULT_OK && data != null) ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
			if (name == null) {
				cancelReason = CloudManager.GDCLOGINCANCELREASON_NOPICKACCOUNT;
				return true;
			}
			String last = prefs().getString(PREF_LAST_ACCOUNT, null);
			// The first pick ever has no last name and never marks a change. Example: last "a",
			// pick "b" sets 1; picking "a" again leaves userChanged as it was.
			if (last != null && !last.equals(name)) {
				userChanged = 1;
			}
			accountName = name;
			// commit writes synchronously, so the name is stored before CloudLogin uses it.
			prefs().edit().putString(PREF_ACCOUNT, name).putString(PREF_LAST_ACCOUNT, name).commit();
			// accountName is now set, so this call goes to authorize, not back to the chooser.
			CloudLogin();
			return true;
		case CloudManager.ACTIVITY_GDC_AUTHORIZATION:
			if (resultCode == Activity.RESULT_OK) {
				CloudLogin();
			} else {
				cancelReason = CloudManager.GDCLOGINCANCELREASON_NOAUTHORIZATION;
			}
			return true;
		}
		// false tells the caller the request code belongs elsewhere.
		return false;
	}

	/** Ends the session; the account stays remembered. */
	public int CloudLogoff() {
		logined = false;
		service = null;
		return 0;
	}

	/** Ends the session and forgets the account. */
	public int CloudLogout() {
		CloudLogoff();
		accountName = null;
		// PREF_LAST_ACCOUNT stays, so after a logout a pick of another account still sets
		// userChanged.
		prefs().edit().remove(PREF_ACCOUNT).commit();
		return 0;
	}

	public int GetEnableCloud() {
		return enabled ? 1 : 0;
	}

	public void SetEnableCloud(int enable) {
		// Any non-zero value enables; for example 2 makes GetEnableCloud return 1.
		enabled = (enable != 0);
	}

	public int AdmitUserChange() {
		userChanged = 0;
		return 0;
	}

	public int GetUserChanged() {
		return userChanged;
	}

	public int GetLogined() {
		return logined ? 1 : 0;
	}

	public int GetLoginCancelReason() {
		return cancelReason;
	}

	/** Every write goes to Drive at once, so there is nothing left to send. */
	public int Synchronize() {
		// -1 while not logged in.
		return logined ? 0 : -1;
	}

	Drive getGdcService() {
		return service;
	}

	boolean getGdcCloudEnabled() {
		return enabled;
	}

	boolean getGdcLogined() {
		return logined;
	}
}
