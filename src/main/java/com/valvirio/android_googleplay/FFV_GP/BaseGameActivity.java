/*
 * Hands the activity's result and start/stop lifecycle events to one lazily built AsyncLoader
 * helper, which onCreate creates and sets up before onStart or onActivityResult reach it.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseGameActivity extends FragmentActivity implements CompletionCallback {

    protected int clientMode = 1;
    protected boolean showErrorDialogs = false;
    protected AsyncLoader gameHelper;

    protected BaseGameActivity() {}

    /**
     * Reads clientMode and showErrorDialogs only on first creation, so a subclass must set them
     * before this first call; later changes do not reach an existing helper.
     */
    public AsyncLoader getGameHelper() {
        if(gameHelper == null) {
            gameHelper = new AsyncLoader(this, clientMode);
            gameHelper.setShowErrorDialogs(showErrorDialogs);
        }
        return gameHelper;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        gameHelper.onActivityResult(requestCode, responseCode, intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Creating the helper here means the forwarding calls in onStart, onStop and
        // onActivityResult have a non-null helper to use.
        if(gameHelper == null)
            getGameHelper();
        gameHelper.setup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.onStop();
    }
    
}
