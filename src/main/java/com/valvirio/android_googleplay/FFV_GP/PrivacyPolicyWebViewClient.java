/*
 * A WebViewClient that overrides nothing and only keeps the PrivacyPolicyActivity it was made for.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.webkit.WebViewClient;

/**
 * Keeps the policy page and its links inside the activity's WebView.
 */
class PrivacyPolicyWebViewClient extends WebViewClient {
    PrivacyPolicyWebViewClient(PrivacyPolicyActivity a) {
        activity = a;
    }

    final PrivacyPolicyActivity activity;
}
