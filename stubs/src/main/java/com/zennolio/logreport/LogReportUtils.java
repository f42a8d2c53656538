package com.zennolio.logreport;

import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;

/** Stand-in for the ad and analytics reporting service: it logs the pay reports it would send. */
public class LogReportUtils {
    private static final LogReportUtils instance = new LogReportUtils();

    public static LogReportUtils getDefault() {
        return instance;
    }

    public void onPayReport(XXPayParams params, boolean isSuccess) {
        Log.i("LogReport", "pay " + params.getOrderID() + " " + params.getPrice() + " success=" + isSuccess);
    }
}
