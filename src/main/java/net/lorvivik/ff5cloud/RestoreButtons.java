/*
 * Controls a restore image and its overlay button, found by resource name on the activity, and
 * shows them only when a save data object with loaded slots has been given. setSlot stores that
 * object and recomputes visibility at once, and updateVisibility can be called again after the
 * object reloads. bindViews must run before setSlot or any hide method. Every hide method sets
 * both views to GONE.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 *　リストアボタンの操作
 */
public class RestoreButtons {
	private Activity activity;
	private ImageView restoreImage;
	private Button restoreOverlay;
	private SaveData slot;

	public RestoreButtons(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Missing views are logged with the caller's location and come back as null.
	 */
	private View findView(String name) {
		String packageName = activity.getPackageName();
		int resId = activity.getResources().getIdentifier(name, "id",packageName);
		View v = activity.findViewById(resId);
		if (v == null) {
			Log.e("restoreButton",callerLocation()+": failed: View ["+name+"] is not found");
		}
		return v;
	}

	/**
	 * ログ用に呼び出し元の位置を返す
	 */
	private static String callerLocation() {
		StackTraceElement[] stack = new Exception().getStackTrace();
		int i;
		// Starts at frame 1 to skip this method, then passes frames whose method name contains
		// '$'.
		for (i = 1; stack[i].getMethodName().contains("$"); i++) {}
		return stack[i].getFileName()+"("+stack[i].getLineNumber()+"): "+stack[i].getMethodName()+"()";
	}

    /**
     * ビューを取得する
     */
	public void bindViews() {
		restoreImage = (ImageView)findView("buttonRestore");
		restoreOverlay = (Button)findView("buttonRestoreOver");
	}

	/**
	 * セーブデータを設定して表示状態を更新
	 */
	public void setSlot(SaveData slot) {
		this.slot = slot;
		updateVisibility();
	}

	public void updateVisibility() {
	    boolean enable = true;
	    
	    // A null slot, or one whose slot set loaded no valid block, hides both views; after
	    // clearData, for example, hasSlots is false and restore stays hidden.
	    if( slot == null || !slot.hasSlots() ) { enable = false; }
		restoreImage.setVisibility(enable ? View.VISIBLE : View.GONE);
		restoreOverlay.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void hideButtons() {
        restoreImage.setVisibility(View.GONE);
		restoreOverlay.setVisibility(View.GONE);
	}

	public void hideOverlay() {
        restoreImage.setVisibility(View.GONE);
		restoreOverlay.setVisibility(View.GONE);
	}

	public void hideImage() {
		restoreImage.setVisibility(View.GONE);
		restoreOverlay.setVisibility(View.GONE);
	}

	public void hideAll() {
		restoreImage.setVisibility(View.GONE);
		restoreOverlay.setVisibility(View.GONE);
	}

	public Button getRestoreOverlay() {
		return restoreOverlay;
	}
}
