/*
 * Describes a channel platform as PlatformInterface drives it: the game's requests (login, pay,
 * logout, exit) and the host activity's lifecycle events, each forwarded one-to-one.
 * initWithInstance receives the game activity and saved state and comes before initThirdSdk, the
 * order PlatformInterface.init keeps; the other methods are only reached after both have run.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IThirdPlatform {
    String getChannelName();

    void initThirdSdk();

    boolean supportSwitchAccount();

    boolean quickLogin();

    void DealMessage(int type, String msg);

    void GameToPlatformLogout();

    void doSdkPay(String productId, String productName, String productDesc, int price, float rmb, String callbackInfo);

    int exitGame();

    void preventIndulge();

    void initWithInstance(Activity instance, Bundle savedInstance);

    int login();

    void onStop();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRestart();

    void onPause();

    void onResume();

    void onStart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
