/*
 * Reads the app id and logo from the manifest into XxBaseInfo and gives XxUtils the context the
 * SDK uses later.
 */
package com.zennolio.gamesdk;

import android.content.Context;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/** Sets the SDK up from the app's manifest. */
public class ControlCenter {
    private static final ControlCenter instance = new ControlCenter();

    public static ControlCenter getInstance() { return instance; }

    public void inital(XxAppInfo appInfo) {
        // The application context is stored rather than the activity, so it stays valid after the
        // activity is destroyed.
        Context context = appInfo.getCtx().getApplicationContext();
        XxUtils.setContext(context);
        // A missing meta-data key gives "", not null.
        XxBaseInfo.gAppId = CommonFunctionUtils.getMetaData(context, "XX_APPID");
        XxBaseInfo.gXinxinLogo = CommonFunctionUtils.getMetaData(context, "XX_LOGO");
    }
}
