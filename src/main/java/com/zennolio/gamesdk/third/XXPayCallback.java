/*
 * PayPlun calls one of these per server answer: an Intent for web channels, a fixed string for app
 * channels, or the error message.
 */
package com.zennolio.gamesdk.third;

import android.content.Intent;

/** How a pay channel tells the pay screen what happened. */
public interface XXPayCallback {
    void payWebGetDataCallback(Intent intent);

    void paySDKSuccess(String result);

    void paySDKCancel(String result);

    void paySDKFail(String result);

    void payGetOrderInfoFailCallback(String errorMsg);
}
