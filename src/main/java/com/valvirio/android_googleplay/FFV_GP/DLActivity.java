/*
 * Gates startup on the expansion (OBB) file. On creation it checks a small XOR-obscured record,
 * dl.bin, and the main OBB file on external storage, then either moves on or drives the Play
 * expansion downloader. prepareStorage sets the XOR key and decides whether the OBB counts as
 * verified, rewriting the record or deleting files as needed. checkAndProceed then goes to the
 * next screen or creates the downloader stub and shows the download prompt. Downloader callbacks
 * drive a progress dialog, and on completion the record is written and read back before
 * continuing.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.util.Log;
import android.view.SurfaceView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;

public class DLActivity extends Activity implements IDownloaderClient
{
	/**
	 * Set only in onServiceConnected; the cellular-permission branch of onDownloadStateChanged
	 * dereferences it, so that branch relies on the service having connected first.
	 */
	IDownloaderService downloaderService;
	private IStub downloaderStub;
	/**
	 * Lets the PAUSED dialog be built at most once per instance; later builds for id 3 return
	 * null.
	 */
	boolean promptShown = false;

	/**
	 * Set in onCreate and read by all three path helpers, so they throw a NullPointerException if
	 * called before it is set.
	 */
	static Context appContext;
	/**
	 * Fourth int of dl.bin; isDownloadRecordValid sets it to -1 whenever the record fails any
	 * check.
	 */
	static int savedState = 0;
	static boolean obbVerified = false;
	/**
	 * Set by prepareStorage; dl.bin must be read with the same key it was written with.
	 */
	static byte xorKey = 0;
	/**
	 * Set by startDownload and cleared by the first COMPLETED state, so the record is written once
	 * per started download.
	 */
	static boolean downloadInProgress = false;
	static String errorMessage = "";

	static boolean abortRequested = false;

	ProgressDialog progressDialog;
	Timer progressTimer;
	int retryCount;
	int dotCount;
	boolean downloadPaused;

	/**
	 * Ends in a slash so a file name can be appended directly.
	 */
	static String getOBBDataPath()
	{
		String packageName = appContext.getPackageName();
		String path = Environment.getExternalStorageDirectory().getPath() + "/Android/obb/" + packageName + "/";
		Log.w("DLActivity", "getOBBDataPath(): path=" + path);
		return path;
	}

	/**
	 * Joins the kind, the fixed number 12403 and the package name with dots and adds .obb, e.g.
	 * main.12403.<package>.obb.
	 */
	static String getOBBFileName(String mainOrPatch)
	{
		String fileName = mainOrPatch + ".12403." + appContext.getPackageName() + ".obb";
		Log.w("DLActivity", "getOBBFileName(): path=" + fileName);
		return fileName;
	}

	/**
	 * Opens CesaActivity without a transition animation when dl.bin passes its checks; otherwise
	 * reopens this activity, which runs the checks and the download.
	 */
	static void launchNextActivity(Activity self, boolean delOldFiles)
	{
		if (delOldFiles)
			deleteOldFiles();

		if (isDownloadRecordValid())
		{
			Intent intent = new Intent(self, CesaActivity.class);
			self.startActivity(intent);
			self.overridePendingTransition(0, 0);
		}
		else
		{
			Intent intent = new Intent(self, DLActivity.class);
			self.startActivity(intent);
		}
	}

	/**
	 * XORs indexes start up to length-1 with xorKey; XORing twice restores the bytes, so the same
	 * call both obscures and restores a record.
	 */
	static void xorBytes(byte buf[], int start, int length)
	{
		for (int i = start; i < length; i++)
			buf[i] ^= xorKey;
	}

	/**
	 * App-specific files directory on external storage; dl.bin lives here.
	 */
	static String getSDDataPath()
	{
		String packageName = appContext.getPackageName();
		String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + packageName + "/files/";
		Log.w("DLActivity", "getSDDataPath(): path=" + path);
		return path;
	}

	/**
	 * Deletes the direct entries of the OBB and data directories; failed deletes and exceptions
	 * are ignored.
	 */
	static void deleteOldFiles()
	{
		try
		{
			File filesToBeDeleted[] = new File[2];
			filesToBeDeleted[0] = new File(getOBBDataPath());
			filesToBeDeleted[1] = new File(getSDDataPath());

			for (int i = 0; i < 2; i++)
			{
				if ((null == filesToBeDeleted[i])
						|| !filesToBeDeleted[i].exists())
					continue;
				File[] files = filesToBeDeleted[i].listFiles();
				if (null == files)
					return;
				for (int j = 0; j < files.length; j++)
				{
					if (!files[j].delete())
					{
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Accepts the main OBB only when its first big-endian int is 0x4646444C and the int stored 8
	 * bytes before the end equals the file length; a 5000-byte file must hold 5000 at offset 4992.
	 * Any I/O error leaves the result false.
	 */
	static boolean isObbFileValid()
	{
		RandomAccessFile obbFile = null;
		boolean result = false;

		try
		{
			String obbName = getOBBDataPath() + getOBBFileName("main");
			obbFile = new RandomAccessFile(obbName, "rw");
			int l = (int) obbFile.length();
			if (0x4646444C == obbFile.readInt())
			{
				obbFile.seek(l - 8);
				if (l == obbFile.readInt())
					result = true;
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				obbFile.close();
			}
			catch (Exception e)
			{
			}
		}

		return result;
	}

	/**
	 * Checks the record writeDownloadRecord produces: four XORed big-endian ints (16 bytes) and
	 * one checksum byte. It returns true only if the header, 12403, 1 and the checksum all match.
	 */
	static boolean isDownloadRecordValid()
	{
		DataInputStream inputStream = null;
		boolean result = false;

		savedState = -1;

		try
		{
			String path = getSDDataPath() + "dl.bin";
			inputStream = new DataInputStream(new FileInputStream(path));

			int l = inputStream.available();
			byte data[] = new byte[inputStream.available()];
			inputStream.read(data);
			inputStream.close();

			byte checkSum = 0;

			// The sum covers every byte but the last while still XORed, matching the writer, which
			// summed the bytes after XORing them; the digit string's bytes are added on both
			// sides.
			for (int i = 0; i < l - 1; i++)
				checkSum += data[i];
			byte cor[] = "8162547865".getBytes();
			for (int i = 0; i < cor.length; i++)
				checkSum += cor[i];

			// Restores every byte except the trailing checksum, which is compared as stored.
			xorBytes(data, 0, data.length - 1);
			inputStream = new DataInputStream(new ByteArrayInputStream(data));

			if (0x4646444C == inputStream.readInt())
			{
				if (12403 == inputStream.readInt())
				{
					if (1 == inputStream.readInt())
					{
						savedState = inputStream.readInt();
						if (checkSum == inputStream.readByte())
							result = true;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				inputStream.close();
			}
			catch (Exception e)
			{
			}
		}

		// Also resets savedState when the fourth int was read but the checksum then failed.
		if (!result)
			savedState = -1;

		return result;
	}

	/**
	 * Writes the header constant, 12403, 1 and savedState as 16 big-endian bytes, XORs them and
	 * adds a checksum byte. The data directory must exist, which prepareStorage ensures with
	 * mkdirs; otherwise the FileOutputStream constructor throws.
	 */
	static void writeDownloadRecord() throws IOException
	{
		FileOutputStream obbFile = null;
		DataOutputStream dos = null;
		ByteArrayOutputStream bos = null;

		try
		{
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			{
				dos.writeInt(0x4646444C);
				dos.writeInt(12403);
				dos.writeInt(1);
				dos.writeInt(savedState);
			}
		}
		finally
		{
			try
			{
				dos.close();
			}
			catch (Exception e)
			{
			}
			try
			{
				bos.close();
			}
			catch (Exception e)
			{
			}
		}

		// toByteArray still works here, since closing a ByteArrayOutputStream has no effect.
		byte bos1[] = bos.toByteArray();

		try
		{
			xorBytes(bos1, 0, bos1.length);

			byte checkSum = 0;

			// The byte sum wraps modulo 256, so the checksum always fits the single trailing byte.
			for (int i = 0; i < bos1.length; i++)
				checkSum += bos1[i];
			byte cor[] = "8162547865".getBytes();
			for (int i = 0; i < cor.length; i++)
				checkSum += cor[i];

			obbFile = new FileOutputStream(getSDDataPath() + "dl.bin");
			obbFile.write(bos1);
			obbFile.write(checkSum);
		}
		finally
		{
			try
			{
				obbFile.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Sums the byte values of the digit string into a byte, wrapping on overflow; the same bytes
	 * also go into every record checksum.
	 */
	static byte computeXorKey()
	{
		byte cor[] = "8162547865".getBytes();
		byte ret = 0;
		for (int i = 0; i < cor.length; i++)
			ret += cor[i];
		return ret;
	}

	public static byte getXorKey()
	{
		return xorKey;
	}

	/**
	 * Shows the progress dialog and starts the downloader service if files are missing. The
	 * service's notification gets a PendingIntent back to this activity.
	 */
	final void startDownload()
	{
		downloadInProgress = true;
		showDialog(1);

		try
		{
			Intent notifierIntent = getIntent();
			Intent launchIntent = new Intent(this, this.getClass());
			// NEW_TASK with CLEAR_TOP, plus the original action and categories, lets the
			// notification return to this activity rather than stacking another copy on top of it.
			launchIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.setAction(notifierIntent.getAction());
			if (notifierIntent.getCategories() != null)
			{
				for (String category : notifierIntent.getCategories())
					launchIntent.addCategory(category);
			}
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Start the download service (if required)
			int startResult = DownloaderClientMarshaller
					.startDownloadServiceIfRequired(this, pendingIntent,
							CustomDownloaderService.class);

			// If no download is required, proceed to next activity
			if (DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED == startResult)
			{
				// With no download required, no service runs and no COMPLETED state arrives, so
				// the record is checked here instead.
				if (isDownloadRecordValid())
					goToNextScreen();
				else
					showErrorDialog(getString(R.string.string_dl_file_save_err));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Resets the key and flags, makes sure the data directory exists, then sets obbVerified from
	 * the record and the OBB file.
	 */
	public void prepareStorage(boolean skip)
	{
		File dir;

		xorKey = computeXorKey();
		savedState = 0;
		obbVerified = false;

		dir = new File(getSDDataPath());
		if (null == dir)
			showErrorDialog(getString(R.string.string_dl_file_save_err));
		else
		{
			if (!dir.exists())
				dir.mkdirs();

			// If only the OBB is valid, it is marked verified and the record is rewritten with
			// state 0. If the OBB is invalid, both directories are emptied whatever the record
			// says. If both are valid, it is just verified.
			if (!isDownloadRecordValid())
			{
				if (!isObbFileValid())
					deleteOldFiles();
				else
				{
					obbVerified = true;
					savedState = 0;
					try
					{
						writeDownloadRecord();
					}
					catch (Exception e1)
					{
					}
				}
			}
			else
			{
				if (!isObbFileValid())
					deleteOldFiles();
				else
					obbVerified = true;
			}

			// Overrides whatever state the record held; onCreate passes false.
			if (skip)
				savedState = 0;
		}
	}

	/**
	 * The message goes through a static field because the ERROR branch of onCreateDialog reads it
	 * from there.
	 */
	void showErrorDialog(String message)
	{
		errorMessage = message;
		showDialog(4);
	}

	/**
	 * Always returns true.
	 */
	public boolean checkAndProceed(boolean skip)
	{
		prepareStorage(skip);
		if (obbVerified)
			goToNextScreen();
		else
			createDownloaderStub();

		return true;
	}

	/**
	 * The stub is created only here. onCreate calls this before onResume, so the first onResume
	 * connects the stub, and onStop disconnects it.
	 */
	public void createDownloaderStub()
	{
		downloaderStub = DownloaderClientMarshaller.CreateStub(this,
				CustomDownloaderService.class);

		showDialog(0);
	}

	/**
	 * Runs DownloadCompleteTask on the UI thread, immediately if already on it and otherwise
	 * posted, so downloader callbacks can call this.
	 */
	void goToNextScreen()
	{
		runOnUiThread(new DownloadCompleteTask(this));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before checkAndProceed, since the path helpers read it.
		appContext = this;

		SurfaceView surface = new SurfaceView(this);
		setContentView(surface);

		checkAndProceed(false);
	}

	/**
	 * Builds dialogs for ids 0 to 4, as named below. showDialog caches each dialog it builds by
	 * id, so this usually runs once per id per activity.
	 */
	protected Dialog onCreateDialog(int id)
	{
		final int PROMPT_DOWNLOAD = 0;
		final int CHECK_EXPANSION_FILE = 1;
		final int SKIPPED = 2;
		final int PAUSED = 3;
		final int ERROR = 4;

		Dialog progress = null;
		AlertDialog.Builder dialogBuilder;
		AlertDialog dialog;

		switch (id)
		{
			case PROMPT_DOWNLOAD:
				dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle(getString(R.string.string_dl_download));
				dialogBuilder.setMessage(getString(R.string.string_dl_download_confirm));
				dialogBuilder.setCancelable(false);
				dialogBuilder.setPositiveButton(
						getString(R.string.string_dl_c_retry),
						new DownloadRetryClickListener(this));
				dialogBuilder.setNegativeButton(
						getString(R.string.string_dl_c_exit),
						new DownloadFinishClickListener(this));
				dialogBuilder
						.setOnCancelListener(new DownloadNoOpCancelListener(this));
				dialog = dialogBuilder.create();
				progress = dialog;
				break;

			case CHECK_EXPANSION_FILE:
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle(getString(R.string.string_dl_download));
				progressDialog
						.setMessage(getString(R.string.string_dl_download_preparing));
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(1);
				progressDialog.setCancelable(false);
				// DownloadProgressTimerTask runs every second after a one-second delay, on the
				// Timer's own thread.
				progressTimer = new Timer();
				progressTimer.schedule(new DownloadProgressTimerTask(this), 1000,
						1000);
				progress = progressDialog;
				break;

			case SKIPPED:
				dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle(getString(R.string.string_dl_download));
				dialogBuilder
						.setMessage(getString(R.string.string_dl_download_offline));
				dialogBuilder.setCancelable(false);
				dialogBuilder.setPositiveButton(
						getString(R.string.string_dl_c_retry),
						new DownloadAbortClickListener(this));
				dialogBuilder
						.setOnCancelListener(new DownloadAbortCancelListener(this));
				dialog = dialogBuilder.create();
				progress = dialog;
				break;

			case PAUSED:
				if (this.promptShown == false)
				{
					this.promptShown = true;

					dialogBuilder = new AlertDialog.Builder(this);
					dialogBuilder
							.setTitle(getString(R.string.string_dl_download));
					dialogBuilder
							.setMessage(getString(R.string.string_dl_download_paused));
					dialogBuilder.setCancelable(false);
					dialogBuilder.setPositiveButton(
							getString(R.string.string_dl_c_retry),
							new DownloadContinueClickListener(this));
					dialogBuilder.setNegativeButton(
							getString(R.string.string_dl_c_exit),
							new DownloadExitClickListener(this));
					dialog = dialogBuilder.create();

					progress = dialog;
				}
				break;

			case ERROR:
				dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle(getString(R.string.string_dl_download));
				dialogBuilder.setMessage(errorMessage);
				dialogBuilder.setCancelable(false);
				dialogBuilder.setPositiveButton(
						getString(R.string.string_dl_c_close),
						new DownloadDismissListener(this));
				dialogBuilder.setOnCancelListener(new DownloadCancelListener(this));
				dialog = dialogBuilder.create();
				progress = dialog;
				break;
		}

		return progress;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Only updates once the CHECK_EXPANSION_FILE dialog has created progressDialog.
	 */
	public void onDownloadProgress(DownloadProgressInfo progress)
	{
		if (null != progressDialog)
		{
			progressDialog.setMax((int) progress.mOverallTotal);
			progressDialog.setProgress((int) progress.mOverallProgress);
		}
	}

	/**
	 * Chooses whether the progress bar is indeterminate. It only waits during setup states and
	 * reacts to completion, cellular pauses and storage loss; any other state shows the PAUSED
	 * dialog.
	 */
	public void onDownloadStateChanged(int newState)
	{
		boolean indeterminate = true;

		switch (newState)
		{
			case IDownloaderClient.STATE_IDLE:
			case IDownloaderClient.STATE_FETCHING_URL:
			case IDownloaderClient.STATE_CONNECTING:
				break;

			case IDownloaderClient.STATE_DOWNLOADING:
				indeterminate = false;
				break;

			case IDownloaderClient.STATE_COMPLETED:
				if (downloadInProgress)
				{
					// Cleared before writing, so repeated COMPLETED callbacks do nothing.
					downloadInProgress = false;
					try
					{
						writeDownloadRecord();
					}
					catch (Exception e)
					{
					}
					// Write errors were swallowed above, so reading the record back decides
					// success.
					if (isDownloadRecordValid())
					{
						goToNextScreen();
						return;
					}
					showErrorDialog(getString(R.string.string_dl_file_save_err));
				}
				// Returns without touching the progress bar.
				return;

			case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
			case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
				// Allows cellular downloading and resumes without asking the user.
				downloaderService
						.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
				downloaderService.requestContinueDownload();
				indeterminate = false;
				break;

			case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
				showErrorDialog(getString(R.string.string_dl_file_download_err));
				indeterminate = false;
				break;

			default:
				showDialog(3);
				break;
		}

		if (null != progressDialog)
		{
			progressDialog.setIndeterminate(indeterminate);
		}
	}

	@Override
	protected void onResume()
	{
		// Connects the stub before the superclass resumes, so downloader callbacks can start
		// arriving.
		if (null != downloaderStub)
			downloaderStub.connect(this);

		super.onResume();
	}

	public void onServiceConnected(Messenger m)
	{
		// Registers this client's messenger so the service sends progress and state callbacks
		// here.
		downloaderService = DownloaderServiceMarshaller.CreateProxy(m);
		downloaderService.onClientUpdated(downloaderStub.getMessenger());
	}

	protected void onStop()
	{
		if (null != downloaderStub)
			downloaderStub.disconnect(this);

		super.onStop();
	}

}
