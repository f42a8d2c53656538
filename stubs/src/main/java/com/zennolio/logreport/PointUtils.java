package com.zennolio.logreport;

import android.util.Log;

/** Stand-in for the analytics service's event points: it logs the points it would send. */
public class PointUtils {
    public static void getBurialPonit(String point, String value) {
        Log.i("LogReport", "point " + point + " " + value);
    }
}
