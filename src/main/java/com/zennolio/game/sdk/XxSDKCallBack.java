/*
 * Implemented by the game's adapter and stored in XXSDK; XxAPI reports each init, login, pay,
 * logout and exit outcome through it.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.ExtensionBean;

/** What the SDK tells the game's adapter. */
public interface XxSDKCallBack {
    void onInitResult(int code);

    /**
     * A failed login still calls this, with an empty XxUser whose isSuc is false.
     */
    void onLoginResult(XxUser user);

    void onPayResult(int code);

    void onLogoutResult(int code);

    void onExitResult(boolean isSuccess);

    void onExtension(ExtensionBean extensionBean);
}
