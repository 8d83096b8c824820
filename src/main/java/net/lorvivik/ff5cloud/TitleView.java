/*
 * Sets a single title text view, found by the fixed id name "textTitle", to one of five string
 * resources. bindViews must run before refresh or any showTitle method, since those use the field
 * unchecked. refresh only restores the default title.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valvirio.android_googleplay.FFV_GP.R;

public class TitleView {

	private Activity activity;

	private TextView titleText;

	public TitleView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Unlike the per-slot lookup in SaveSlotView, the id name is used exactly as given. A missing
	 * view is logged and returned as null.
	 */
	private View findView(String idString) {
		String packageName = this.activity.getPackageName();
		int id = this.activity.getResources().getIdentifier(idString, "id", packageName);
		View result = this.activity.findViewById(id);
		if ( null==result ) {
			Log.e("titleView", callerLocation() + ": failed: View [" + idString + "] is not found");
		}
		return result;
	}

	/**
	 * Returns "File.java(line): method()" for the nearest caller frame whose method name has no
	 * '$'. Called from findView, it names findView.
	 */
	private static String callerLocation() {
		StackTraceElement[] stackTrace = new Exception().getStackTrace();
		// 1 はこのメソッドを呼び出したメソッド
		// メソッド名が$を含んでいたら、ひとつ戻る
		int depth = 1;
		while (stackTrace[depth].getMethodName().contains("$")) {
			depth++;
		}
		return stackTrace[depth].getFileName() + "("
				+ stackTrace[depth].getLineNumber() + ")" + ": "
				+ stackTrace[depth].getMethodName() + "()";
	}

	public void bindViews()
	{
		this.titleText = (TextView)findView("textTitle");
	}

	public void refresh()
	{
		showTitleDefault();
	}

	public void showTitleDefault() {
		this.titleText.setText(R.string.titleDefault);
	}

	public void showTitleSecond() {
		this.titleText.setText(R.string.titleSecond);
	}

	public void showTitleThird() {
		this.titleText.setText(R.string.titleThird);
	}

	public void showTitleFourth() {
		this.titleText.setText(R.string.titleFourth);
	}

	public void showTitleFifth() {
		this.titleText.setText(R.string.titleFifth);
	}

}
