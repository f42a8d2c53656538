/*
 * Tracks taps with one timestamp shared by every caller in the process.
 */
package com.zennolio.gamesdk.utils;

import android.os.SystemClock;

public class IsFastClickUtils {
    private static long lastClickTime;

    /** True when the last click was less than ms ago. */
    public static boolean isFastClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        // The very first call is never fast; with ms 1000, calls at 5000 and 5400 make the second
        // one fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < ms;
        // Rejected calls also reset the time, so taps kept under ms apart stay rejected.
        lastClickTime = now;
        return fast;
    }
}
