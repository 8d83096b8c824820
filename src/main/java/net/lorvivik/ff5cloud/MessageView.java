/*
 * Drives a message panel made of one text view and two buttons, all found by resource name on the
 * activity. bindViews fills the three fields and must run before any show method. showDefault
 * hides the first button and relabels the second for a single-button message. The confirm, error,
 * prompt and info variants differ only in the message string, and each makes the first button
 * visible again. Callers wire click handlers through the two getters.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvirio.android_googleplay.FFV_GP.R;

/**
 *　メッセージ処理
 */
public class MessageView {
	private Activity activity;
	private TextView messageText;
	private Button firstButton;
	private Button secondButton;

	public MessageView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Resolves an id resource by name; a missing view is logged with the caller's location and
	 * returned as null, so the matching field stays null.
	 */
	private View findView(String name) {
		String packageName = activity.getPackageName();
		int resId = activity.getResources().getIdentifier(name, "id",packageName);
		View v = activity.findViewById(resId);
		if (v == null) {
			Log.e("messageView",callerLocation()+": failed: View ["+name+"] is not found");
		}
		return v;
	}

	/**
	 * ログ用に呼び出し元の位置を返す
	 */
	private static String callerLocation() {
		StackTraceElement[] stack = new Exception().getStackTrace();
		int i;
		for (i = 1; stack[i].getMethodName().contains("$"); i++) {}
		return stack[i].getFileName()+"("+stack[i].getLineNumber()+"): "+stack[i].getMethodName()+"()";
	}

    /**
     * ビューを取得する
     */
	public void bindViews() {
		messageText = (TextView)findView("textViewMessage");
		firstButton = (Button)findView("buttonMessage1");
		secondButton = (Button)findView("buttonMessage2");
	}

	/**
	 *　表示状態の更新
	 */
	public void refresh() {
		// Resets the panel to the single-button default, replacing any confirm, error, prompt or
		// info text shown before.
		showDefault();
	}

	/**
	 *　ボタン1つのメッセージ表示
	 */
	public void showDefault() {
		messageText.setText(R.string.defaultMessage);
		// Only the first button's visibility changes here; its old label stays until a two-button
		// variant sets it again.
		firstButton.setVisibility(View.GONE);
		secondButton.setText(R.string.singleButtonLabel);
	}

	/**
	 *　確認メッセージとボタン2つの表示
	 */
	public void showConfirm() {
		messageText.setText(R.string.confirmMessage);
		// Has to be made visible here because showDefault may have left it GONE.
		firstButton.setVisibility(View.VISIBLE);
		firstButton.setText(R.string.button1Label);
		secondButton.setText(R.string.button2Label);
	}
	
	/**
	 * エラーメッセージとボタン2つの表示
	 */
	public void showError() {
		messageText.setText(R.string.errorMessage);
		firstButton.setVisibility(View.VISIBLE);
		firstButton.setText(R.string.button1Label);
		secondButton.setText(R.string.button2Label);
	}

	/**
	 *　問い合わせメッセージとボタン2つの表示
	 */
	public void showPrompt() {
		messageText.setText(R.string.promptMessage);
		firstButton.setVisibility(View.VISIBLE);
		firstButton.setText(R.string.button1Label);
		secondButton.setText(R.string.button2Label);
	}

	/**
	 *　情報メッセージとボタン2つの表示
	 */
	public void showInfo() {
		messageText.setText(R.string.infoMessage);
		firstButton.setVisibility(View.VISIBLE);
		firstButton.setText(R.string.button1Label);
		secondButton.setText(R.string.button2Label);
	}

	public Button getFirstButton() {
		return firstButton;
	}

	public Button getSecondButton() {
		return secondButton;
	}
}
