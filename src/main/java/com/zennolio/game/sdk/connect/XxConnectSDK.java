/*
 * Holds the last order's XXPayParams, set by XxAPI.pay once the server has made the order, and
 * reads from the manifest which channel the app is.
 */
package com.zennolio.game.sdk.connect;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class XxConnectSDK {
    private static final XxConnectSDK instance = new XxConnectSDK();
    private XXPayParams payParams;

    public static XxConnectSDK getInstance() { return instance; }

    public XXPayParams getPayParams() { return payParams; }
    public void setPayParams(XXPayParams payParams) { this.payParams = payParams; }

    /** The main channel, as the manifest's XX_XINXIN says; any other value is a side channel. */
    public boolean isXinXin() {
        // getMetaData returns "" for a missing key and the text of a numeric value, so both a
        // missing entry and any value but 1 give false.
        return "1".equals(CommonFunctionUtils.getMetaData(XxUtils.getContext(), "XX_XINXIN"));
    }
}
