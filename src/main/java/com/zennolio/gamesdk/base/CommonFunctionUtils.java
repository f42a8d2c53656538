/*
 * Reads the app's own manifest meta-data and checks whether another package is installed.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonFunctionUtils {
    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAgentId(Context context) {
        return getMetaData(context, "XX_AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return getMetaData(context, "XX_SITE_ID");
    }

    /** A meta-data value of the app's manifest as text; "" when it has none. */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest has no meta-data at all, which reads the same as
            // a missing key.
            Object value = metaData == null ? null : metaData.get(key);
            // Bundle.get returns the typed value, so a numeric entry of 1 comes back as "1"
            // through toString.
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package also reads as "".
            return "";
        }
    }
}
