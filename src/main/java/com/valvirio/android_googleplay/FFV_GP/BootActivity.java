/*
 * Boot screen that first finishes itself when another task of this app already runs a second
 * activity, then either goes straight to the download activity or runs a Play licensing check
 * behind a spinner dialog. License callbacks arrive off the UI thread, so they post dialog tasks
 * with runOnUiThread or set the volatile licenseResponse flag instead of touching views directly.
 * Each callback returns early once the activity is finishing.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.view.MotionEvent;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.util.List;

public class BootActivity extends Activity implements LicenseCheckerCallback {
	public static final byte[] SALT = new byte[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static String versionCodeString = "";
	public static String getVersionCode(){ //현재 building한 versionCode 넘겨주기
		return versionCodeString;
	}
	/**
	 * Static, so while it is true any later BootActivity in the same process skips the license
	 * check and goes straight to download.
	 */
	static boolean licenseChecked = false;
	ProgressDialog progressDialog;
	LicenseChecker licenseChecker = null;
	volatile int licenseResponse = 0;
	volatile boolean checkRunning = false;
	
	/**
	 * Each time the dialog is built, this clears the state so a new BootWaitThread starts from
	 * checkRunning false and licenseResponse 0.
	 */
	void showProgressDialog()
	{
		checkRunning = false;
		licenseResponse = 0;
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.app_name));
		progressDialog.setMessage(getString(R.string.msgProgressWait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setOnCancelListener(new BootCancelListener(this));
		BootWaitThread thread = new BootWaitThread(this);
		thread.start();
	}
	
	void showMessage(String message)
	{
		BootActivity activity = this;
		BootErrorDialogTask task = new BootErrorDialogTask(activity, message);
		runOnUiThread(task);
	}
	
	@Override
	public void allow(final int reason) {
		if(isFinishing())	return;		//Demolished
		// Only records the result in the volatile flag; acting on it is left to whatever reads
		// licenseResponse.
		licenseResponse = 1;
	}

	@Override
	public void applicationError(final int errorCode) {
		if(isFinishing())	return;		//Demolished
		showMessage(getString(R.string.msgLicenseServerError));
	}

	public void openDownloadActivity(){
		Intent intent = new Intent(this, DLActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void proceedToDownload(){
		openDownloadActivity();
	}
	
    public void loadVersionCode(){
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            int versionCode = packageInfo.versionCode;
            versionCodeString = ""+versionCode;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void dontAllow(int reason) {
		if(isFinishing())	return;		//Demolished
		// A RETRY result asks the user through BootPermissionDialogTask, while any other denial
		// reason shows the same server error text that applicationError uses.
		if (reason == Policy.RETRY) {
			BootActivity activity = this;
			BootPermissionDialogTask task = new BootPermissionDialogTask(activity);
			runOnUiThread(task);
		}
		else {
			showMessage(getString(R.string.msgLicenseServerError));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityManager activityman = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getPackageName();
		String ret = this.toString();
		// Cuts this.toString() at its last dot, so a value like a.b.BootActivity@1f yields a.b,
		// the package of this class.
		String aidaDefaultPackage = ret.substring(0, ret.lastIndexOf("."));
		// Only the first five running tasks are checked, and only the first one whose top activity
		// belongs to this package is counted.
		List<RunningTaskInfo> list = activityman.getRunningTasks(5);
		loadVersionCode();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				RunningTaskInfo taskinfo = list.get(i);
				
				ComponentName topActivity = taskinfo.topActivity;
				ComponentName baseActivity = taskinfo.baseActivity;
				int numOfRunning = taskinfo.numRunning;
				
				if (topActivity == null || baseActivity == null) continue;
				
				//current package name겟!
				if(topActivity.getPackageName().equals(packageName)){
					String activityclassname = baseActivity.getClassName();
					int numOfRunning_ = numOfRunning;
					// A base activity outside both package names does not count. For example,
					// numRunning 2 with a foreign base counts as 1, so boot goes on, while
					// numRunning 2 with a base in this package stays at 2 and the activity
					// finishes.
					if (activityclassname.indexOf(packageName) < 0 && activityclassname.indexOf(aidaDefaultPackage) < 0)
						numOfRunning_ --;
					if (taskinfo != null && numOfRunning_ > 1) {
						finish();
						return;
					}
					break;
				}				
			}
		}
		if (!licenseChecked)
		{
			String androidId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
			licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(SALT, getPackageName(), androidId)), "YOUR_BASE64_PUBLIC_KEY");
			// Dialog id 0 makes onCreateDialog build the spinner and start the wait thread.
			this.showDialog(0);
		}
		else
		{
			proceedToDownload();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		ProgressDialog ret = null;
		switch (id)
		{
		case 0:
			showProgressDialog();
			ret = progressDialog;
			break;
		// Any id other than 0 returns null, so no dialog is shown.
		default:
			break;
		}
		return ret;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (licenseChecker != null)
			licenseChecker.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		// Every touch is reported as handled, whatever its action.
		default:
			return true;
		}
	}
}
