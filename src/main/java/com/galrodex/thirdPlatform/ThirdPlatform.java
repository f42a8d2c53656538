/*
 * Adapts the game's platform interface to a single channel SDK reached through XxAPI. Lifecycle
 * callbacks are forwarded one-to-one. Login, logout, payment and exit are started on the UI
 * thread, and their outcomes come back asynchronously through the XxSDKCallBack registered in
 * initSdk, which reports them to PlatformInterface. initWithInstance must be called first, because
 * it stores the Activity in the static mContext that every SDK call uses and starts SDK
 * initialization. On Android 6.0 and later that initialization waits for a permission request.
 * DealMessage turns game event codes into role data reports built from PlatformInterface getters.
 */
package com.galrodex.thirdPlatform;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.DodLog;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {


    /**
     * Built during field initialization, so it holds the channel name returned by getChannelName
     * followed by the simple class name.
     */
    private String TAG = getChannelName() + this.getClass().getSimpleName();
    /**
     * Static, so it is shared by all instances. It stays null until initWithInstance runs, and
     * every SDK call below passes it.
     */
    static Activity mContext;
    /**
     * Kept from initWithInstance because initSdk may run later, from a permission callback, and
     * still needs the bundle.
     */
    private Bundle savedInstanceState;

    /**
     * Permissions requested through XxAPI on Android 6.0 and later before the SDK is initialized.
     */
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /************************
     *  自定义的方法
     *************************/
    private String FormatString(String input) {
        // Null and the fixed placeholder string both become null, so the SDK receives no value
        // instead of the placeholder; any other input passes through unchanged.
        if (input == null || input.equals("\u65e0"))
            return null;

        return input;
    }


    /**
     * Builds a role data report from the current PlatformInterface values and sends it, with type
     * being the SDK data type chosen by DealMessage. Role create time and fight value are parsed
     * with Long.parseLong and VIP level with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException before anything is submitted.
     */
    private void SubmitExtendData(int type) {
        XXUserExtraData data=new XXUserExtraData();
        data.setDataType(type);
        data.setServerID(PlatformInterface.getAreaID());
        // Server, role and guild text fields go through FormatString, so the placeholder reaches
        // the SDK as null; the area ID, gold balance, job and gender are passed unchanged.
        data.setServerName(FormatString(PlatformInterface.getAreaName()));
        data.setRoleName(FormatString(PlatformInterface.getRoleName()));
        data.setRoleLevel(FormatString(PlatformInterface.getLevel()));
        data.setRoleID(FormatString(PlatformInterface.getRoleID()));
        data.setMoneyNum(PlatformInterface.getGameGoldBalance());
        data.setRoleCreateTime(Long.parseLong(PlatformInterface.getRoleCreateTime()));
        data.setGuildId(null);
        data.setGuildName(FormatString(PlatformInterface.getGameUnionName()));
        // Guild level, profession IDs and profession role name are fixed values, not read from the
        // game.
        data.setGuildLevel("0");
        data.setGuildLeader(null);
        data.setPower(Long.parseLong(PlatformInterface.getFightVal()));
        data.setProfessionid(0);
        data.setProfession(PlatformInterface.getRoleJob());
        data.setGender(PlatformInterface.getGender());
        data.setProfessionroleid(0);
        data.setProfessionrolename("无");
        data.setVip(Integer.parseInt(PlatformInterface.getVipLv()));
        XxAPI.getInstance().submitExtendData(mContext, data);

    }


    /**
     * Registers the callback object through which the SDK reports every asynchronous outcome. It
     * is reached from initWithInstance directly or from either permission path.
     */
    private void initSdk(){
        XxAPI.getInstance().initSDK(mContext, savedInstanceState, new XxSDKCallBack() {
            @Override
            public void onInitResult(int code) {
            }

            @Override
            public void onLoginResult(XxUser user) {

                // On success the token is sent as "state" and the numeric user ID as the string
                // "uid", e.g. user ID 12345 becomes "12345". A JSON error is only printed, and
                // onLoginSuccess is then skipped.
                if (user.isSuc()) {
                    JSONObject json = new JSONObject();

                    try {
                        json.put("state", user.getToken());
                        json.put("uid", String.valueOf(user.getUserID()));
                        PlatformInterface.onLoginSuccess(json);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
                else {
                    // Any unsuccessful login is reported to the game as a cancel with code "-4".
                    // The cancel is sent even if building the JSON failed.
                    JSONObject json = new JSONObject();

                    try {
                        json.put("code", "-4");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PlatformInterface.onLoginCancel(json);
                }
            }

            @Override
            public void onPayResult(int code) {
            }

            @Override
            public void onLogoutResult(int code) {
                // The result code is ignored, so any logout the SDK reports logs the game out,
                // including one started by GameToPlatformLogout.
                PlatformInterface.PlatformToGameLogout();
            }

            @Override
            public void onExitResult(boolean isSuccess) {

                // Only a confirmed exit is passed on; when isSuccess is false the game is told
                // nothing.
                if (isSuccess) {
                    PlatformInterface.OnPlatformExit(true);
                }
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {
            }
        });

    }


    /**
     * Initialization waits for hasPermission, so the SDK is not started until the permissions in
     * perms are held. A grant that arrives through the Activity's permission result is handled
     * instead in onRequestPermissionsResult.
     */
    private void requestPermissionsThenInitSdk() {

        XxAPI.getInstance().requestPermissions(mContext, perms, new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                initSdk();
            }
        });


    }




    /************************
     *  外部调用的方法
     *************************/

    @Override
    public String getChannelName() {
        return "tanwan";
    }

    /**
     * Only logs; SDK setup happens in initWithInstance.
     */
    @Override
    public void initThirdSdk() {
        Log.i(DodLog.TAG, getChannelName() + " on init third sdk");
    }

    @Override
    public boolean supportSwitchAccount() {
        return false;
    }

    @Override
    public boolean quickLogin() {
        return false;
    }


    /**
     * Maps game message codes to SDK data types: 1 sends type 1, 5 sends 4, 11 sends 2, 12 sends 3
     * and 16 sends 5. Code 13 and unknown codes do nothing, and 17 only logs msg, which no other
     * case reads.
     */
    @Override
    public void DealMessage(int type, String msg) {
        Log.i(DodLog.TAG, getChannelName() + " DealMessage type:" + type);
        switch (type) {
            case 1:
                SubmitExtendData(1);
                break;
            case 5:
                SubmitExtendData(4);
                break;
            case 11:
                SubmitExtendData(2);
                break;
            case 12:
                SubmitExtendData(3);
                break;
            case 13:
                break;
            case 17:
                DodLog.i(DodLog.TAG,"PDTSetPayUrl:"+msg);
                break;
            case 16:
                SubmitExtendData(5);
                break;

            default:
                break;
        }
    }

    /**
     * 游戏通知平台登出
     * 即切换账号方法
     */
    @Override
    public void GameToPlatformLogout() {

        // The SDK logout runs on the UI thread, and its completion arrives through onLogoutResult.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxAPI.getInstance().logout(mContext);
            }
        });

    }

    /**
     * 支付
     */
    @Override
    public void doSdkPay(String productId, String productName, String productDesc, int price, float rmb, String callbackInfo) {
        Log.i(DodLog.TAG, getChannelName() + " pay");
        // Amounts under 1 are dropped with no SDK call and no callback to the game, e.g. rmb 0.5
        // returns here while rmb 6 goes on.
        if (rmb < 1) {
            return;
        }


        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each order is one item with a fixed coin number of 100, and callbackInfo travels
                // as the extension. onPayResult ignores the outcome.
                XXPayParams params = new XXPayParams();
                params.setBuyNum(1);
                params.setCoinNum(100);
                params.setExtension(callbackInfo);
                params.setPrice(rmb);
                params.setProductId(productId);
                params.setProductName(productName);
                params.setProductDesc(productDesc);
                params.setRoleId(PlatformInterface.getRoleID());
                // Role level is parsed as an integer here, so a non-numeric level throws inside
                // the UI-thread runnable rather than in doSdkPay itself.
                params.setRoleLevel(Integer.parseInt(PlatformInterface.getLevel()));
                params.setRoleName(PlatformInterface.getRoleName());
                params.setServerId(PlatformInterface.getAreaID());
                params.setServerName(PlatformInterface.getAreaName());
                params.setVip(PlatformInterface.getVipLv());
                XxAPI.getInstance().pay(mContext, params);
            }
        });

    }

    /**
     * 退出游戏
     */
    @Override
    public int exitGame() {
        Log.i(DodLog.TAG, getChannelName() + " exitGame");

        // Returns 1 right after asking the SDK to exit. Whether the game actually closes is
        // decided later in onExitResult.
        XxAPI.getInstance().exit(mContext);
        return 1;
    }

    @Override
    public void preventIndulge() {

    }

    @Override
    public void initWithInstance(Activity instance, Bundle savedInstance) {
        Log.i(DodLog.TAG, getChannelName() + " init");
        // Must run before any other call, since every SDK method here reads this static field.
        mContext=instance;
        savedInstanceState = savedInstance;
        XxAPI.getInstance().setScreenOrientation(0);
        // Runtime permissions exist from Android 6.0, so older devices initialize at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsThenInitSdk();
        } else {
            initSdk();
        }

    }

    @Override
    public int login() {
        Log.i(DodLog.TAG, getChannelName() + " login");
        // Returns 1 before login finishes; the result reaches the game only through onLoginResult.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxAPI.getInstance().login(mContext);
            }
        });
        return 1;
    }

    @Override
    public void onStop() {

        XxAPI.getInstance().onStop();

    }

    @Override
    public void onNewIntent(Intent intent) {
        XxAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(DodLog.TAG, getChannelName() + " on save instance state");
        XxAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        XxAPI.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(DodLog.TAG, getChannelName() + " on configuration");
        XxAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRestart() {

        XxAPI.getInstance().onRestart();
    }

    @Override
    public void onPause() {
        XxAPI.getInstance().onPause();
    }

    @Override
    public void onResume() {

        XxAPI.getInstance().onResume();
    }

    @Override
    public void onStart() {

        XxAPI.getInstance().onStart();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored here. A grant for the SDK's own code also
        // leads to initSdk.
        if (requestCode == XxAPI.PERMISSION_REQUEST_CODE) {
            XxAPI.getInstance().onPermissionsResult(mContext, requestCode, permissions, grantResults, new XxPermissionCallbackAdapter() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {

                    initSdk();

                }
            });
        }

    }

}
