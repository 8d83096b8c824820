/*
 * onCreate loads the three SaveData slots (0 game, 1 cloud, 2 backup), binds one SaveSlotView per
 * slot, draws the panels and starts checkDeviceState. Every action runs as a step: a button
 * listener sets screenState through a show...Step method, the step's OK goes through the
 * permission and network checks, and showNetworkCheck dispatches on screenState to a dialog
 * runnable or an AsyncTask. Back or a finished action returns through showAccountScreen, whose
 * showPanels resets screenState to 0. Worker threads reach the UI only through runOnUiThread
 * helpers such as setLoading, and can block in waitForResume until onResume.
 */
package net.lorvivik.ff5cloud;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.mywidget.ThemedDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvirio.android_googleplay.FFV_GP.R;

import net.lorvivik.cloud.CloudManager;
import net.lorvivik.cloud.CloudManagerDriver;

/**
 * The cloud save screen. Three panels show the game's save (save.bin), the cloud copy on the
 * device (save_cloud.bin) and the backup (save_backup.bin). From the account screen the game's
 * save is uploaded, the cloud save downloaded or deleted, or the cloud copy restored as the game's
 * save; the close button logs off and returns RESULT_OK.
 */
public class ActivityCloudMain extends Activity {

	/** This activity; tasks and dialogs reach the Activity through it. */
	final ActivityCloudMain activity = this;
	/**
	 * Wraps a CloudManagerDriver made for this activity; onActivityResult hands every result to
	 * it.
	 */
	CloudManager cloudManager;
	ThemedDialog progressDialog;
	/**
	 * Loaded once in onCreate; later changes go through setData and writeSave, as in
	 * OnCopySuccessRunnable.
	 */
	SaveData gameSave;
	SaveData cloudSave;
	SaveData backupSave;
	SaveSlotView gamePanel;
	SaveSlotView cloudPanel;
	SaveSlotView backupPanel;
	/**
	 * 0 on the account screen; 4, 5, 6 and 7 while a save, load, delete or restore is chosen. The
	 * tasks mark a cancelled save, load or delete with 14, 15 and 16.
	 */
	int screenState = 0;
	/** The account screen's button that was pressed last; it gets the focus back. */
	Button focusButton;

	private TitleView titleView;
	private MessageView messageView;
	private LogoutButtons logoutButtons;
	private RestoreButtons restoreButtons;
	private DeleteButtonPanel deleteButtons;
	private DirectionArrowPanel arrows;
	private DevicePermissions permissions;
	/**
	 * Guarded by this activity's monitor: onResume sets it and wakes waitForResume, onPause clears
	 * it.
	 */
	private boolean resumed = false;

	/**
	 * Returns "File(line): method()" of the caller, for log lines.
	 */
	static String getCallerLocation() {
		// Index 0 is this method's own frame, so the search starts at 1, the caller; frames whose
		// method name contains "$" are passed over, so if stack[1] is one, stack[2] is reported.
		StackTraceElement[] stack = new Exception().getStackTrace();
		int i;
		for (i = 1; stack[i].getMethodName().contains("$"); i++) {}
		return stack[i].getFileName()+"("+stack[i].getLineNumber()+"): "+stack[i].getMethodName()+"()";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_main);

		cloudManager = new CloudManager();
		// The driver gets this activity, so the account chooser and authorization screens report
		// back to onActivityResult here.
		cloudManager.Initialize(new CloudManagerDriver(this));
		// Only GET_ACCOUNTS is checked; checkDeviceState asks for it when missing.
		permissions = new DevicePermissions(this, Manifest.permission.GET_ACCOUNTS);

		gameSave = new SaveData(this, 0);
		cloudSave = new SaveData(this, 1);
		backupSave = new SaveData(this, 2);
		// Each slot reads its file before showPanels draws it.
		gameSave.loadSave();
		cloudSave.loadSave();
		backupSave.loadSave();

		gamePanel = new SaveSlotView(this, 0);
		cloudPanel = new SaveSlotView(this, 1);
		backupPanel = new SaveSlotView(this, 2);
		gamePanel.bindViews();
		cloudPanel.bindViews();
		backupPanel.bindViews();
		titleView = new TitleView(this);
		titleView.bindViews();
		messageView = new MessageView(this);
		messageView.bindViews();
		logoutButtons = new LogoutButtons(this);
		logoutButtons.bindViews();
		restoreButtons = new RestoreButtons(this);
		restoreButtons.bindViews();
		deleteButtons = new DeleteButtonPanel(this);
		deleteButtons.init();
		arrows = new DirectionArrowPanel(this);
		arrows.init();

		// The cloud guide button and the delete overlay share DeleteButtonListener; the message
		// view's second button is bound later, in showAccountScreen or showOfflineAccountScreen.
		gamePanel.getGuideButton().setOnClickListener(new SaveButtonListener(this));
		cloudPanel.getGuideButton().setOnClickListener(new DeleteButtonListener(this));
		restoreButtons.getRestoreOverlay().setOnClickListener(new RestoreButtonListener(this));
		logoutButtons.getOverlayButton().setOnClickListener(new LogoffButtonListener(this));
		deleteButtons.getOverlayButton().setOnClickListener(new DeleteButtonListener(this));

		// The panels are drawn first, so the screen is filled while the permission dialog or the
		// network check runs.
		showPanels();
		checkDeviceState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set and notified under the same monitor waitForResume waits on, so a waiting worker
		// cannot miss the wake-up.
		synchronized (this) {
			resumed = true;
			notifyAll();
		}
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause, so a worker arriving during the pause waits again.
		synchronized (this) {
			resumed = false;
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passed on for every request code; the driver's OnActivityResult acts only on the picker
		// and authorization codes.
		cloudManager.GdcOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
		// The arguments are not read; missing() asks the system again, so any permission still
		// denied leads to the offline account screen.
		if (permissions.missing().length == 0) {
			showNetworkCheck();
		} else {
			showOfflineAccountScreen();
		}
	}

	/**
	 * Blocks a worker thread until the activity is resumed, for example back from the account
	 * chooser.
	 */
	synchronized void waitForResume() {
		// An interrupt ends the wait early, with resumed possibly still false.
		while (!resumed) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	void setLoading(boolean loading) {
		// Posted to the UI thread, so it may be called from worker threads.
		runOnUiThread(new ProgressDialogToggler(this, loading));
	}

	void showMessageResource(int id) {
		runOnUiThread(new ProgressMessageUpdater(this, getString(id)));
	}

	private void playSound(int effect) {
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(effect);
	}

	void playDecideSound() {
		playSound(AudioManager.FX_KEY_CLICK);
	}

	void playCancelSound() {
		playSound(AudioManager.FX_KEYPRESS_RETURN);
	}

	void playCursorSound() {
		playSound(AudioManager.FX_FOCUS_NAVIGATION_DOWN);
	}

	void playErrorSound() {
		playSound(AudioManager.FX_KEYPRESS_INVALID);
	}

	void playSelectSound() {
		playSound(AudioManager.FX_KEYPRESS_STANDARD);
	}

	/**
	 * Asks for the missing permissions first, then checks the network.
	 */
	void checkDeviceState() {
		String[] missing = permissions.missing();
		if (missing.length > 0) {
			// The dialog is built on the UI thread; the system's answer arrives later in
			// onRequestPermissionsResult.
			runOnUiThread(new PermissionDialogTask(this, permissions, missing));
		} else {
			showNetworkCheck();
		}
	}

	/**
	 * Offline, shows the offline screen; online, goes on with what screenState chose.
	 */
	void showNetworkCheck() {
		// getActiveNetworkInfo is null with no active network, which counts as offline just like a
		// network that is not connected.
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			showOfflineScreen();
			return;
		}
		// 4, 5 and 6 come from showSaveStep, showLoadStep and showDeleteStep; any other value, 0
		// included, only redraws the account screen.
		switch (screenState) {
		case 4:
			// With equal data the upload goes through a dialog runnable; otherwise the cloud slot
			// takes the game's data in memory before SaveCloudTask starts.
			if (gameSave.hasSameData(cloudSave)) {
				runOnUiThread(new StartSaveDialogRunnable(this));
			} else {
				cloudSave.setData(gameSave.getData());
				// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of
				// queueing it behind them on the serial default.
				new SaveCloudTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		case 5:
			runOnUiThread(new StartLoadDialogRunnable(this));
			break;
		case 6:
			runOnUiThread(new StartDeleteDialogRunnable(this));
			break;
		default:
			showAccountScreen();
			break;
		}
	}

	/**
	 * The three panels with their buttons, and an arrow from the newer of the game's save and the
	 * cloud copy to the older.
	 */
	private void showPanels() {
		// Every return to the account screen passes here, so any pending step is dropped.
		screenState = 0;
		titleView.refresh();
		gamePanel.showState(gameSave);
		gamePanel.updateGuide();
		cloudPanel.showState(cloudSave);
		cloudPanel.updateGuide();
		backupPanel.showState(backupSave);
		backupPanel.showGuideText();
		restoreButtons.setSlot(cloudSave);
		logoutButtons.showLogout();
		deleteButtons.showButtons();
		// Example: a game save newer than the cloud copy shows the right arrow; if neither is
		// newer than the other, both arrows hide.
		if (gameSave.isNewerThan(cloudSave)) {
			arrows.showRightArrow();
		} else if (cloudSave.isNewerThan(gameSave)) {
			arrows.showLeftArrow();
		} else {
			arrows.hideArrows();
		}
		messageView.refresh();
	}

	/**
	 * The account screen: upload, download, delete, restore and close.
	 */
	void showAccountScreen() {
		showPanels();
		// showChoice may have bound the second message button to a Back listener, so the load
		// listener is set again here.
		messageView.getSecondButton().setOnClickListener(new LoadButtonListener(this));
		// focusButton stays null until a step button has been pressed.
		if (focusButton != null) {
			focusButton.requestFocus();
		}
	}

	/**
	 * The account screen while offline: only restore and close; the message button leads to the
	 * offline screen.
	 */
	void showOfflineAccountScreen() {
		showPanels();
		// Hidden after showPanels, so the upload and delete buttons stay out of reach while
		// offline.
		gamePanel.getGuideButton().setVisibility(View.GONE);
		cloudPanel.getGuideButton().setVisibility(View.GONE);
		messageView.getSecondButton().setOnClickListener(new OfflineLoadListener(this));
	}

	/**
	 * A step with OK and Back in the message line; the account screen's buttons are hidden.
	 */
	private void showChoice(View.OnClickListener ok, View.OnClickListener back) {
		gamePanel.getGuideButton().setVisibility(View.GONE);
		cloudPanel.getGuideButton().setVisibility(View.GONE);
		restoreButtons.hideButtons();
		logoutButtons.hideButtons();
		deleteButtons.hideButtons();
		// The first message button becomes OK and the second Back; the caller draws the step's
		// texts beforehand.
		messageView.getFirstButton().setOnClickListener(ok);
		messageView.getSecondButton().setOnClickListener(back);
	}

	/** No network: OK checks again, Back shows the account screen without the cloud. */
	void showOfflineScreen() {
		// screenState is left as it was, so a retry resumes the chosen step.
		messageView.showError();
		showChoice(new NetworkRetryListener(this), new OfflineBackListener(this));
	}

	/** Save to the cloud, chosen: OK checks the device and uploads. */
	void showSaveStep() {
		// showNetworkCheck reads this value after the OK press.
		screenState = 4;
		titleView.showTitleSecond();
		cloudPanel.showPromptSecond();
		backupPanel.showPromptSecond();
		messageView.showConfirm();
		showChoice(new StepOkListener(this), new SaveBackListener(this));
	}

	/** Load from the cloud, chosen: OK checks the device and asks to download. */
	void showLoadStep() {
		screenState = 5;
		titleView.showTitleThird();
		cloudPanel.showPromptThird();
		backupPanel.showPromptThird();
		messageView.showPrompt();
		showChoice(new StepOkListener(this), new LoadBackListener(this));
	}

	/** Delete the cloud save, chosen: OK checks the device and asks to delete. */
	void showDeleteStep() {
		screenState = 6;
		titleView.showTitleFourth();
		cloudPanel.showPromptFourth();
		backupPanel.showPromptFourth();
		messageView.showInfo();
		showChoice(new StepOkListener(this), new DeleteBackListener(this));
	}

	/** Restore the cloud copy, chosen: OK asks to replace the game's save. */
	void showRestoreStep() {
		// 7 has no case in showNetworkCheck; its OK, RestoreOkListener, goes straight to
		// confirmRestore.
		screenState = 7;
		titleView.showTitleFifth();
		cloudPanel.showPromptFifth();
		backupPanel.showPromptFifth();
		messageView.showConfirm();
		showChoice(new RestoreOkListener(this), new RestoreBackListener(this));
	}

	/** Asks to replace the game's save with the cloud copy. */
	void confirmRestore() {
		runOnUiThread(new StartCopyDialogRunnable(this));
	}

	/** The download, once confirmed. */
	void startLoad() {
		// Runs on the thread pool, like the upload.
		new LoadCloudTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** The delete, once confirmed. */
	void startDelete() {
		new DeleteCloudTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
