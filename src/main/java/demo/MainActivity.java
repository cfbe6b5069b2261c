/*
 * The launcher activity registers itself with JSBridge, loads the SDK parameters and shows the
 * splash. It then starts the engine view on a URL that a stored Switch_Link value can replace.
 * Each lifecycle and system callback calls super first and then passes the same arguments to the
 * matching JSBridge method, so the SDK sees events in the activity's own order. A back press asks
 * for confirmation before JSBridge.closeSDK runs.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdario.jy.utils.Constants;
import com.evdario.jy.utils.HLRes;

import layaair.game.browser.GameEngineView;

/**
 * The launcher activity: shows the splash, starts the engine on the game URL and hands every
 * lifecycle callback to JSBridge.
 */
public class MainActivity extends Activity {
    /**
     * Static, so other classes reach the splash without holding a reference to the activity; each
     * onCreate replaces it.
     */
    public static SplashDialog mSplashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JSBridge keeps this activity in a static field, and each later onCreate overwrites it.
        JSBridge.mMainActivity = this;
        JSBridge.InitSDKParms(this);
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        // A non-empty stored Switch_Link overwrites the static GAME_URL before the engine starts;
        // null or empty keeps the current URL.
        String switchLink = JSBridge.tzSpStore.getAnyState("Switch_Link");
        if (!TextUtils.isEmpty(switchLink)) {
            Constants.GAME_URL = switchLink;
        }
        GameEngineView engineView = new GameEngineView(this);
        engineView.start(Constants.GAME_URL);
        setContentView(engineView);
        // Runs after setContentView, so the engine view is already in place when JSBridge gets
        // onCreate.
        JSBridge.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JSBridge.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSBridge.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JSBridge.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JSBridge.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JSBridge.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSBridge.onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JSBridge.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JSBridge.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JSBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JSBridge.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JSBridge.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // A back press never finishes the activity by itself: only OK calls closeSDK, and cancel
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(HLRes.string.alert_dialog_title)
                .setMessage(HLRes.string.on_back_pressed)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSBridge.closeSDK(MainActivity.this);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
