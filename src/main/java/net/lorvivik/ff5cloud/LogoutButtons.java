/*
 * Looks up a logout image and its overlay button by resource name on the given activity, then
 * switches both between visible and gone together. bindViews must run after the activity's layout
 * is set and before any show or hide call, because those calls dereference the fields it fills.
 * Every hide method sets both views to GONE, and callers attach click handling through the button
 * returned by getOverlayButton.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 *　ログアウトボタンの操作
 */
public class LogoutButtons {
	private Activity activity;
	private ImageView logoutImage;
	private Button overlayButton;
	
	public LogoutButtons(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Resolves an id resource by name in the app's own package; if no view matches, it logs the
	 * calling location and returns null, and a later show or hide on that field then throws
	 * NullPointerException.
	 */
	private View findView(String name) {
		String packageName = activity.getPackageName();
		int resId = activity.getResources().getIdentifier(name, "id",packageName);
		View v = activity.findViewById(resId);
		if (v == null) {
			Log.e("logoutButton",callerLocation()+": failed: View ["+name+"] is not found");
		}
		return v;
	}

	/**
	 * ログ用に呼び出し元の位置を返す
	 */
	private static String callerLocation() {
		StackTraceElement[] stack = new Exception().getStackTrace();
		int i;
		// Index 0 is callerLocation itself, so the scan starts at 1, the method that called it,
		// and steps past frames whose name contains '$'.
		for (i = 1; stack[i].getMethodName().contains("$"); i++) {}
		return stack[i].getFileName()+"("+stack[i].getLineNumber()+"): "+stack[i].getMethodName()+"()";
	}

    /**
     * ビューを取得する
     */
	public void bindViews() {
		logoutImage = (ImageView)findView("buttonLogout");
		overlayButton = (Button)findView("buttonLogoutOver");
	}

	/**
	 *　表示状態の更新
	 */
	public void showLogout() {
		showButtons();
	}

	public void showButtons() {
		logoutImage.setVisibility(View.VISIBLE);
		overlayButton.setVisibility(View.VISIBLE);
	}

	public void hideButtons() {
		logoutImage.setVisibility(View.GONE);
		overlayButton.setVisibility(View.GONE);
	}

	public void hideOverlay() {
		logoutImage.setVisibility(View.GONE);
		overlayButton.setVisibility(View.GONE);
	}

	public void hideLogoutView() {
		logoutImage.setVisibility(View.GONE);
		overlayButton.setVisibility(View.GONE);
	}

	public void hideLogoutImage() {
		logoutImage.setVisibility(View.GONE);
		overlayButton.setVisibility(View.GONE);
	}

	public Button getOverlayButton() {
		return overlayButton;
	}
}
