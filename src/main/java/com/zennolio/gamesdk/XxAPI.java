/*
 * Serves the game's adapter as a singleton: initSDK stores the callback in XXSDK and sets the SDK
 * up, and later calls report back through that stored callback. login and pay post to the server
 * through XxHttpUtils and are answered on the main thread; pay then opens PayDialog for the
 * server's order. The lifecycle hooks do nothing except onDestroy, which closes a loading dialog
 * still open.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.google.gson.Gson;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.util.Arrays;

/** The SDK's face to the game's adapter. */
public class XxAPI {
    private static final XxAPI instance = new XxAPI();
    /**
     * Passed to Activity.requestPermissions; onPermissionsResult hands back whichever requestCode
     * the activity received.
     */
    public static final int PERMISSION_REQUEST_CODE = 1010;
    /**
     * Starts at 0, so SDK screens are landscape until setScreenOrientation says otherwise.
     */
    private int screenOrientation;

    public static XxAPI getInstance() { return instance; }

    /** 0 is landscape, anything else portrait; the SDK's own screens follow it. */
    public void setScreenOrientation(int orientation) { screenOrientation = orientation; }
    public int getScreenOrientation() { return screenOrientation; }

    public void initSDK(Activity activity, Bundle savedInstanceState, XxSDKCallBack callBack) {
        // The callback is stored before anything else: login, logout, exit and a failed pay find
        // it through XXSDK, so they must follow initSDK.
        XXSDK.getInstance().setCallBack(callBack);
        XxAppInfo appInfo = new XxAppInfo();
        appInfo.setCtx(activity);
        ControlCenter.getInstance().inital(appInfo);
        // Init reports 1 straight away, on the caller's thread, since nothing here waits for the
        // server.
        callBack.onInitResult(1);
    }

    public void requestPermissions(Activity activity, String[] perms, XxPermissionCallbackAdapter adapter) {
        // One missing permission is enough to request the whole array; hasPermission runs only
        // when every one is already granted, and an empty array counts as all granted.
        for (String perm : perms) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(perms, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        adapter.hasPermission();
    }

    public void onPermissionsResult(Activity activity, int requestCode, String[] perms, int[] grantResults, XxPermissionCallbackAdapter adapter) {
        // Android gives an empty result when the request was interrupted; that ends here with no
        // call.
        if (grantResults.length == 0) {
            return;
        }
        // Any denied permission also ends with no call; only a full grant reaches
        // onPermissionsGranted, with the asked permissions as a list.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        adapter.onPermissionsGranted(requestCode, Arrays.asList(perms));
    }

    public void login(Activity activity) {
        // ANDROID_ID is sent as the device parameter; the answer is read both as the ret/msg
        // envelope and as XxUser.
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        XxHttpUtils.getInstance().postBASE_URL().addDo("login")
                .addParams("device", deviceId)
                .isShowprogressDia(true, activity)
                .build().execute(new Callback<XxUser>(XxUser.class) {
            @Override
            protected void onNext(XxUser user) {
                // The user is stored before the callback so the game can read XXSDK's user inside
                // onLoginResult.
                XXSDK.getInstance().setUser(user);
                XXSDK.getInstance().getCallBack().onLoginResult(user);
            }

            @Override
            protected void onError(int ret, String msg) {
                // Errors become an empty XxUser rather than a separate callback; the game tells
                // failure by isSuc() being false.
                XXSDK.getInstance().getCallBack().onLoginResult(new XxUser());
            }
        });
    }

    public void logout(Activity activity) {
        // Logout is local only: no request is sent, and it always reports 1.
        XXSDK.getInstance().setUser(null);
        XXSDK.getInstance().getCallBack().onLogoutResult(1);
    }

    /** Makes the order at the server, then shows the pay screen for it. */
    public void pay(final Activity activity, final XXPayParams params) {
        // The game's params go to the server as one JSON parameter; the answer, parsed as
        // XXPayParams, is used only for its orderID and discount.
        XxHttpUtils.getInstance().postBASE_PAY_URL().addDo("order")
                .addParams("params", new Gson().toJson(params))
                .isShowprogressDia(true, activity)
                .build().execute(new Callback<XXPayParams>(XXPayParams.class) {
            @Override
            protected void onNext(XXPayParams order) {
                // Only those two fields are copied, so the game's own product, price and role
                // values stay as it set them even if the answer differs.
                params.setOrderID(order.getOrderID());
                params.setDiscount(order.getDiscount());
                // Stored before the dialog opens, so code reached from the dialog can read the
                // same order from XxConnectSDK.
                XxConnectSDK.getInstance().setPayParams(params);
                Bundle args = new Bundle();
                args.putSerializable("payParams", params);
                PayDialog dialog = new PayDialog();
                dialog.setArguments(args);
                // Shown on the activity passed to pay, which has to still be active when the
                // answer arrives on the main thread.
                dialog.show(activity.getFragmentManager(), "PayDialog");
            }

            @Override
            protected void onError(int ret, String msg) {
                // A failed order is reported as code 11, and the dialog is not opened.
                XXSDK.getInstance().onResult(11, msg);
            }
        });
    }

    public void exit(Activity activity) {
        // Nothing exits here: the buttons only report the choice through onExitResult, true for
        // the positive one and false for the negative.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XXSDK.getInstance().getCallBack().onExitResult(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XXSDK.getInstance().getCallBack().onExitResult(false);
                    }
                })
                .show();
    }

    public void submitExtendData(Activity activity, XXUserExtraData data) {
        // Sent without a loading dialog, and the answer, good or bad, is dropped by
        // CallBackAdapter.
        XxHttpUtils.getInstance().postBASE_URL().addDo("role")
                .addParams("data", new Gson().toJson(data))
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class));
    }

    // The SDK's own screens follow their own lifecycle: these have nothing to do.
    public void onStop() { }
    public void onNewIntent(Intent intent) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onConfigurationChanged(Configuration newConfig) { }
    public void onRestart() { }
    public void onPause() { }
    public void onResume() { }
    public void onStart() { }

    public void onDestroy() {
        // Closes a loading dialog left by a request still running, so it does not outlive the
        // activity; that request's callback still runs when the answer comes.
        XxLoadingDialog.cancelDialogForLoading();
    }
}
