/*
 * Checks how DodUnityPlayerActivity passes lifecycle, input, memory and focus events to
 * mUnityPlayer, whose lastCall field names the latest call it got. Each test launches the activity
 * through GameTest, with or without the permissions granted, then drives it through the
 * Robolectric controller or calls its callbacks directly. Because lastCall is asserted after each
 * step, an unchanged value is how a test proves an event did not reach the player.
 */
package com.galrodex.unityplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galrodex.dodlib.DodLib;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

public class DodUnityPlayerActivityTest extends GameTest {

    @Test
    public void startSetsUpPlatformDataDirAndPlayer() {
        // Without the grant the activity asks for exactly PERMS in that order, yet still sets the
        // channel, a data directory and the player view.
        launch(false);
        assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("tanwan", PlatformInterface.getChannelName());
        assertTrue(new File(DodBaseContext.GetDataDir()).isDirectory());
        // The player must be the content view's first child and hold focus.
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
    }

    @Test
    public void lifecycleReachesPlayerAndPauseKeepsItRunningWhileFinishing() {
        launch(true);
        // With DodLib.isFinish set, pause leaves the player on resume; the flag is static, so it
        // is cleared at once to keep it out of later steps and tests.
        DodLib.isFinish = true;
        controller.pause();
        DodLib.isFinish = false;
        assertEquals("resume", activity.mUnityPlayer.lastCall);
        // A fresh resume then pause shows the ordinary path does forward pause.
        controller.resume().pause();
        assertEquals("pause", activity.mUnityPlayer.lastCall);
        controller.stop();
        assertEquals("stop", activity.mUnityPlayer.lastCall);
        // restart ends in onStart, so the last forwarded call is start.
        controller.restart();
        assertEquals("start", activity.mUnityPlayer.lastCall);
        controller.configurationChange(new Configuration());
        assertEquals("configurationChanged", activity.mUnityPlayer.lastCall);
        Intent intent = new Intent("next");
        // newIntent must also replace the activity's own Intent.
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertEquals("destroy", activity.mUnityPlayer.lastCall);
    }

    @Test
    public void volumeKeysAreConsumedOtherInputGoesToPlayer() {
        launch(true);
        // Volume keys are handled by the activity itself, even with a null event: up from 5 must
        // raise the music stream, down must lower it again, and lastCall staying resume shows the
        // player never saw them.
        AudioManager audio = activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 6);
        assertEquals("resume", activity.mUnityPlayer.lastCall);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals("injectEvent", activity.mUnityPlayer.lastCall);
        // lastCall is cleared between checks so each injectEvent is proven fresh.
        activity.mUnityPlayer.lastCall = "";
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals("injectEvent", activity.mUnityPlayer.lastCall);
        activity.mUnityPlayer.lastCall = "";
        // This constructor makes a multiple-character key event, which must also be injected.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "text", 0, 0)));
        assertEquals("injectEvent", activity.mUnityPlayer.lastCall);
    }

    @Test
    public void criticalMemoryAndFocusReachPlayer() {
        launch(true);
        // RUNNING_LOW is not forwarded, while RUNNING_CRITICAL reaches the player as lowMemory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals("resume", activity.mUnityPlayer.lastCall);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals("lowMemory", activity.mUnityPlayer.lastCall);
        // Losing focus leaves the system UI flags at 0; gaining it is forwarded and sets the
        // immersive sticky flag.
        activity.onWindowFocusChanged(false);
        assertEquals(0, activity.mUnityPlayer.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertEquals("windowFocusChanged true", activity.mUnityPlayer.lastCall);
        assertNotEquals(0, activity.mUnityPlayer.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Test
    public void messagesReachGameOnlyOnceCreated() {
        // A built but not created activity drops the message, so only the later one and the exit
        // callback appear, formatted as object.method(argument).
        Robolectric.buildActivity(DodUnityPlayerActivity.class).get().UnitySendMessage("A", "b", "c");
        launch(true);
        activity.UnitySendMessage("A", "b", "c");
        PlatformInterface.OnPlatformExit(false);
        assertEquals(Arrays.asList("A.b(c)", "PlatformInterface.OnPlatformExit(false)"), messages());
    }
}
