/*
 * Hands a dialog answer across threads: onDismiss, run on the UI thread, sets closed and wakes any
 * thread parked in waitClosed on this object's monitor.
 */
package android.mywidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An AlertDialog that a worker thread can wait on. show() builds it on the UI thread through
 * configureBuilder; getResult() and dismiss() block until the user has answered or closed it, then
 * close it.
 */
public abstract class BaseDialog implements DialogInterface.OnDismissListener
{
	private final Context context;
	private AlertDialog dialog;
	/**
	 * Written and read only under this object's monitor; it never goes back to false, so each
	 * instance serves one showing.
	 */
	private boolean closed;

	public BaseDialog(Context context) {
		this.context = context;
	}

	public abstract void configureBuilder(AlertDialog.Builder builder);

	public abstract int getSelected();

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		configureBuilder(builder);
		builder.setOnDismissListener(this);
		// dialog is set only here, so show must come before dismiss or getResult.
		dialog = builder.show();
	}

	@Override
	public synchronized void onDismiss(DialogInterface d) {
		closed = true;
		notifyAll();
	}

	private synchronized void waitClosed() {
		while (!closed) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public int getResult() {
		// Waiting for the close first means the click listener has already set the selection when
		// getSelected reads it.
		dismiss();
		return getSelected();
	}

	public void dismiss() {
		waitClosed();
		dialog.dismiss();
	}
}
