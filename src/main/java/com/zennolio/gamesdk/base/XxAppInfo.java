/*
 * Carries the context ControlCenter.inital reads; XxAPI.initSDK sets it to the game activity.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;

public class XxAppInfo {
    private Context ctx;

    public Context getCtx() { return ctx; }
    public void setCtx(Context ctx) { this.ctx = ctx; }
}
