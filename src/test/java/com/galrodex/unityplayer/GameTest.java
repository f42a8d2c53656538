/*
 * Each test gets a new SdkServer and an empty UnityPlayer.messages list, then calls launch to
 * build and set up DodUnityPlayerActivity, kept with its controller in fields for subclasses.
 * until and idle let asynchronous server answers land by running the main Looper's queued work
 * while the test waits.
 */
package com.galrodex.unityplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.zennolio.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the game as the program joins it: the stand-in server, then the launched activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Subclasses compare requested permissions against this array in order and index grant results
     * by it.
     */
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    SdkServer server;
    ActivityController<DodUnityPlayerActivity> controller;
    DodUnityPlayerActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        // The list is static, so it is cleared here or messages from earlier tests would remain.
        UnityPlayer.messages.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void launch(boolean permitted) {
        // Granting before setup lets the activity find the permissions already held when created;
        // without it the activity has to request them.
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        controller = Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main thread until done holds, as the answers of the server come back. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep, about 5 s, then one last check; sleeping lets the
        // server's threads answer and idle runs what they posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> messages() {
        return UnityPlayer.messages;
    }
}
