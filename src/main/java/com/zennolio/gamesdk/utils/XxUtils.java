/*
 * Keeps one process-wide Context; setContext must run before addRInfo, which otherwise throws
 * NullPointerException.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

public class XxUtils {
    private static Context context;

    public static Context getContext() { return context; }
    public static void setContext(Context ctx) { context = ctx; }

    /** The id of the app's resource of this type and name. */
    public static int addRInfo(String type, String name) {
        // getIdentifier returns 0 when the app has no resource of that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
