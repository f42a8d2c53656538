/*
 * Thin wrapper over android.util.Log; i and e log at info and error level under the given tag.
 */
package com.galrodex.utils;

import android.util.Log;

public class DodLog {
    public static final String TAG = "DodLog";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
