/*
 * Posts op, the order id as oi and the price as oiM to the pay address while a progress dialog
 * shows, then routes the answer by inApp. Web channels wrap the data as the pay_url extra of an
 * Intent for XxWebReActivity and hand it to payWebGetDataCallback; app channels pass it to
 * PayApp.pay and map its answer onto the success, cancel or fail callback. A server error goes to
 * payGetOrderInfoFailCallback with the server's message. Subclasses only choose op and inApp.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;
import android.content.Intent;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.payapp.PayApp;

/**
 * A pay channel: asks the server for its order's pay data with its own op, then opens the web pay
 * page with it, or hands it to the pay app.
 */
public abstract class PayPlun {
    private final XXPayCallback callback;
    private final String op;
    private final boolean inApp;

    protected PayPlun(XXPayCallback callback, String op, boolean inApp) {
        this.callback = callback;
        this.op = op;
        this.inApp = inApp;
    }

    public void pay(final Activity activity, XXPayParams params) {
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("oi", params.getOrderID())
                .addParams("oiM", params.getPrice() + "")
                .isShowprogressDia(true, activity)
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean info) {
                if (!inApp) {
                    Intent intent = new Intent(activity, XxWebReActivity.class);
                    intent.putExtra("pay_url", info.getData());
                    // The Intent is not started here; starting it is left to the callback.
                    callback.payWebGetDataCallback(intent);
                    return;
                }
                String result = PayApp.pay(activity, info.getData());
                // Only the exact strings success and cancel are matched; anything else, null
                // included, ends as a failure.
                if ("success".equals(result)) {
                    callback.paySDKSuccess("支付成功");
                } else if ("cancel".equals(result)) {
                    callback.paySDKCancel("支付取消");
                } else {
                    callback.paySDKFail("支付失败");
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                callback.payGetOrderInfoFailCallback(msg);
            }
        });
    }
}
