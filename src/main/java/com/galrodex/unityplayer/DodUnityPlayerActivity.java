/*
 * Hosts the Unity player as the game's only content view and relays Android lifecycle, input,
 * memory and permission events to it, to the DodLib helper and to PlatformInterface. onCreate
 * initializes PlatformInterface and DodLib and then builds mUnityPlayer, which most later
 * callbacks use. Most callbacks call super first, then Unity, then the platform. onDestroy
 * reverses this, tearing down the platform and DodLib first and the Unity player last. Volume keys
 * are handled here, and other key, touch and motion events are injected into Unity.
 */
package com.galrodex.unityplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.galrodex.dodlib.DodLib;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utilities.IUnityPlayer;
import com.galrodex.utils.DodLog;
import com.unity3d.player.UnityPlayer;

public class DodUnityPlayerActivity extends Activity implements IUnityPlayer {
    protected UnityPlayer mUnityPlayer;
    /**
     * Created with the Activity and set up in onCreate; GetDodLib exposes it to other code.
     */
    protected DodLib mDodLib = new DodLib();

    public DodLib GetDodLib(){
        return mDodLib;
    }

    @Override
    public Activity GetGameActivity(){
        return this;
    }

    @Override
    public void UnitySendMessage(String gameObject, String method, String message){
        // Skips the message while no player exists, e.g. before onCreate has built one. The send
        // itself is a static UnityPlayer call.
        if(mUnityPlayer != null){
            UnityPlayer.UnitySendMessage(gameObject, method, message);
        }
    }

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // The no-title request must come before any content is set, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The platform layer gets this Activity and the saved bundle before the Unity player
        // exists.
        PlatformInterface.init(this, "", savedInstanceState);

        mDodLib.Create(this, DodBaseContext.GetDataDir() );

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }


    // Quit Unity
    @Override protected void onDestroy ()
    {
        DodLog.e(DodLog.TAG, "destroy app now....");

        // Platform and DodLib are torn down before the Activity and the Unity player.
        PlatformInterface.onDestroy();
        mDodLib.Destroy();
        super.onDestroy();
        mUnityPlayer.destroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        Log.e("Unity", "on pause is finish " + DodLib.isFinish);
        // When DodLib.isFinish is set, the Unity player is not paused here, while
        // PlatformInterface is still paused.
        if (!DodLib.isFinish)
        {
            mUnityPlayer.pause();
        }
        PlatformInterface.onPause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        PlatformInterface.onResume();
    }

    @Override protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
        PlatformInterface.onActivityResult(requestCode, resultCode, data);
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed to Unity as low memory; other trim levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // Notify Unity of the configuration change.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        PlatformInterface.onConfigurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive flags are reapplied on every focus gain, such as after a dialog closes,
            // since the system can clear them.
            HideNaviBar();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void HideNaviBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode hides both the navigation and status bars while keeping the
            // layout stable. Bars revealed by a swipe hide again on their own.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            mUnityPlayer.setSystemUiVisibility(flag);
        }
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Events carrying multiple keys go straight to Unity. All others take the normal path that
        // reaches onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            // Volume keys change both the voice call and music streams, showing the volume UI only
            // for music, and return true so Unity never sees them.
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        // Every key other than the two volume keys is injected into Unity, and Unity's answer
        // decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override protected void onRestart() {
        super.onRestart();
        PlatformInterface.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it.
        setIntent(intent);
        PlatformInterface.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
        PlatformInterface.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        PlatformInterface.onStop();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to DodLib first and then to the platform layer, whatever the request code.
        mDodLib.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        PlatformInterface.onBackPressed();
    }
}
