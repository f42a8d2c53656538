/*
 * Process-wide holder, shared by XxAPI, of the callback set in initSDK and the user of the last
 * login; login sets user and logout clears it.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/** Keeps the game's callback and the signed-in user. */
public class XXSDK {
    private static final XXSDK instance = new XXSDK();
    private XxSDKCallBack callBack;
    private XxUser user;

    public static XXSDK getInstance() { return instance; }

    public XxSDKCallBack getCallBack() { return callBack; }
    public void setCallBack(XxSDKCallBack callBack) { this.callBack = callBack; }
    public XxUser getUser() { return user; }
    public void setUser(XxUser user) { this.user = user; }

    /** A pay's end: 10 paid, 11 failed, 33 cancelled. */
    public void onResult(int code, String msg) {
        // callBack must already have been set by initSDK; a call before that throws a
        // NullPointerException.
        callBack.onPayResult(code);
    }
}
