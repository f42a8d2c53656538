/*
 * Static bridge between the Unity game and one channel platform: init builds a ThirdPlatform, the
 * game and activity then reach it only through the static forwarders here, and the platform
 * answers the game through the on... methods, which send Unity messages through the stored player.
 * Every forwarder dereferences mPlatform and every message dereferences mPlayer, so init must run
 * before any other call. Role data lives in one JSON object that setRoleInfo replaces and the
 * getters read.
 */
package com.galrodex.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.thirdPlatform.ThirdPlatform;
import com.galrodex.utilities.IUnityPlayer;
import com.galrodex.utils.DodLog;

import org.json.JSONException;
import org.json.JSONObject;

/** The one bridge between the game and the channel platform; the Unity game calls its static methods. */
public class PlatformInterface {
    /**
     * Kept from init only so send can reach Unity.
     */
    private static IUnityPlayer mPlayer;
    private static IThirdPlatform mPlatform;
    /**
     * Starts empty, so every role getter returns "" until setRoleInfo succeeds.
     */
    private static JSONObject mRoleInfo = new JSONObject();

    /**
     * params is not used; the activity comes from the player, so player.GetGameActivity() must
     * already return the game activity here.
     */
    public static void init(IUnityPlayer player, String params, Bundle savedInstanceState) {
        mPlayer = player;
        mPlatform = new ThirdPlatform();
        // The platform gets the activity and saved state before its SDK starts, the order
        // IThirdPlatform needs.
        mPlatform.initWithInstance(player.GetGameActivity(), savedInstanceState);
        mPlatform.initThirdSdk();
    }

    // The activity's events
    public static void onDestroy() { mPlatform.onDestroy(); }
    /**
     * The lifecycle forwarders pass each event straight through; a call before init throws a
     * NullPointerException on mPlatform.
     */
    public static void onPause() { mPlatform.onPause(); }
    public static void onResume() { mPlatform.onResume(); }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { mPlatform.onActivityResult(requestCode, resultCode, data); }
    public static void onConfigurationChanged(Configuration newConfig) { mPlatform.onConfigurationChanged(newConfig); }
    public static void onRestart() { mPlatform.onRestart(); }
    public static void onNewIntent(Intent intent) { mPlatform.onNewIntent(intent); }
    public static void onStart() { mPlatform.onStart(); }
    public static void onStop() { mPlatform.onStop(); }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { mPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults); }
    public static void onBackPressed() { mPlatform.onBackPressed(); }

    // The game's calls into the platform
    public static int login() { return mPlatform.login(); }
    public static void doSdkPay(String productId, String productName, String productDesc, int price, float rmb, String callbackInfo) {
        mPlatform.doSdkPay(productId, productName, productDesc, price, rmb, callbackInfo);
    }
    public static void GameToPlatformLogout() { mPlatform.GameToPlatformLogout(); }
    public static int exitGame() { return mPlatform.exitGame(); }
    public static void DealMessage(int type, String msg) { mPlatform.DealMessage(type, msg); }
    public static boolean supportSwitchAccount() { return mPlatform.supportSwitchAccount(); }
    public static boolean quickLogin() { return mPlatform.quickLogin(); }
    public static void preventIndulge() { mPlatform.preventIndulge(); }
    public static String getChannelName() { return mPlatform.getChannelName(); }

    // Role data, set by the game as one JSON object
    public static void setRoleInfo(String json) {
        // The whole object is replaced, not merged: fields missing from the new JSON read as ""
        // afterwards. On malformed JSON the error is logged and the previous role data stays.
        try {
            mRoleInfo = new JSONObject(json);
        } catch (JSONException e) {
            DodLog.e(DodLog.TAG, "setRoleInfo: " + e.getMessage());
        }
    }
    /**
     * optString gives "" for a missing key and the value's text otherwise, so a level sent as the
     * number 30 reads back as "30".
     */
    public static String getAreaID() { return mRoleInfo.optString("areaID"); }
    public static String getAreaName() { return mRoleInfo.optString("areaName"); }
    public static String getRoleName() { return mRoleInfo.optString("roleName"); }
    public static String getLevel() { return mRoleInfo.optString("level"); }
    public static String getRoleID() { return mRoleInfo.optString("roleID"); }
    public static String getGameGoldBalance() { return mRoleInfo.optString("gameGoldBalance"); }
    public static String getRoleCreateTime() { return mRoleInfo.optString("roleCreateTime"); }
    public static String getGameUnionName() { return mRoleInfo.optString("gameUnionName"); }
    public static String getFightVal() { return mRoleInfo.optString("fightVal"); }
    public static String getRoleJob() { return mRoleInfo.optString("roleJob"); }
    public static String getGender() { return mRoleInfo.optString("gender"); }
    public static String getVipLv() { return mRoleInfo.optString("vipLv"); }

    // The platform's messages to the game
    public static void onLoginSuccess(JSONObject json) { send("onLoginSuccess", json.toString()); }
    /**
     * Login results are passed on as the JSON text of the object the platform gives.
     */
    public static void onLoginCancel(JSONObject json) { send("onLoginCancel", json.toString()); }
    public static void PlatformToGameLogout() { send("PlatformToGameLogout", ""); }
    /**
     * The flag arrives in Unity as the text "true" or "false".
     */
    public static void OnPlatformExit(boolean isExit) { send("OnPlatformExit", String.valueOf(isExit)); }

    /**
     * Every message goes to the Unity GameObject named PlatformInterface and calls the method
     * named by the first argument; a message without content sends the empty string.
     */
    private static void send(String method, String message) {
        mPlayer.UnitySendMessage("PlatformInterface", method, message);
    }
}
