/*
 * Shows a bundled privacy policy page in a WebView: the jp page when the string_lang resource
 * parses to 0, the en page otherwise.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends Activity
{
	private WebView webView;

	private int language;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_privacy_policy);

		// Load the language resource
		try
		{
			language = Integer.parseInt(getString(R.string.string_lang));
		}
		catch (Exception e1)
		{
			// An unparsable value falls back to 1, which loads the en page.
			language = 1;
		}

		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new PrivacyPolicyWebViewClient(this));

		if (language == 0)
			webView.loadUrl("file:///android_asset/policy/jp/index.html");
		else
			webView.loadUrl("file:///android_asset/policy/en/index.html");

		// RESULT_OK is set during creation, before the page finishes loading.
		setResult(RESULT_OK);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
