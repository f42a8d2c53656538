/*
 * Holds the Unity player and a data directory between Create and Destroy, and logs permission
 * results; Create makes the directory, with any missing parents, before anything reads it.
 */
package com.galrodex.dodlib;

import com.galrodex.utilities.IUnityPlayer;
import com.galrodex.utils.DodLog;

import java.io.File;

public class DodLib {
    /** Set by the game through Unity; while true, pausing the activity leaves the player running. */
    public static boolean isFinish;

    private IUnityPlayer mPlayer;
    private String mDataDir;

    public void Create(IUnityPlayer player, String dataDir) {
        mPlayer = player;
        mDataDir = dataDir;
        // mkdirs returns false when the directory already exists; the result is ignored, so a
        // second Create with the same path changes nothing.
        new File(dataDir).mkdirs();
        DodLog.i(DodLog.TAG, "DodLib create, data dir " + dataDir);
    }

    public void Destroy() {
        mPlayer = null;
        mDataDir = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DodLog.i(DodLog.TAG, "DodLib permissions result " + requestCode);
    }
}
