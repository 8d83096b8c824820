/*
 * Shows an optional intro page from the app's assets before opening MainActivity, and the
 * flagPlayIntro string resource decides whether that page appears. Zero shows it, while any other
 * value, or text that fails to parse, skips straight on. While the page is up, goToMainActivity
 * can be reached from a touch or Back, and a task is posted to run after 3000 ms.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class CesaActivity extends Activity implements View.OnTouchListener {
    private WebView webView;
    private int introFlag;
    
	public void goToMainActivity()
	{
		// The timer, a touch and Back all lead here; only the first one moves on.
		if (isFinishing())
			return;
		startActivity(new Intent(this, MainActivity.class));
		finish();
		// Passing 0 for both animations stops the switch from sliding.
		overridePendingTransition(0, 0);
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		introFlag = 1;
		// A missing or non-numeric resource falls back to 1, which skips the intro.
		try
		{
			introFlag = Integer.parseInt(getString(R.string.flagPlayIntro));
		}
		catch (Exception e)
		{
			introFlag = 1;
		}
		
		if (introFlag != 0)
			goToMainActivity();
		else
		{
			webView = new WebView(this);
			webView.setOnTouchListener(this);
			webView.loadUrl("file:///android_asset/cesa/jp/index.html");
			setContentView(webView);
			overridePendingTransition(0, 0);
			new Handler().postDelayed(new CesaStartTask(this), 3000);
			setResult(RESULT_OK);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The base handling still runs first; for Back, its result is replaced with true after
		// moving on.
		boolean ret = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goToMainActivity();
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean onTouch(View vw, MotionEvent event)
	{
		goToMainActivity();
		return true;
	}
	
	
}
