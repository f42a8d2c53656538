/*
 * Keeps the running Application in a static field so GetDataDir can return the app's internal
 * files directory without a Context; a call before onCreate finds instance null.
 */
package com.galrodex.utilities;

import android.app.Application;

public class DodBaseContext extends Application {
    private static DodBaseContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static String GetDataDir() {
        return instance.getFilesDir().getPath();
    }
}
