/*
 * Shows the pay page in a full-screen WebView: it loads the pay_url extra, lets the page open
 * other apps for non-web links, and lets the page end the flow by calling payResult through the
 * JavaScript interface, which posts a PayResultEvent on EventBus and closes the activity. The
 * orientation follows XxAPI's setting.
 */
package com.zennolio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.mobile.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

/** The web pay page: loads pay_url; the page reports its result through the "xinxin" JavaScript interface. */
public class XxWebReActivity extends Activity {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 0 gives sensor landscape and any other value sensor portrait, matching
        // setScreenOrientation's rule.
        setRequestedOrientation(XxAPI.getInstance().getScreenOrientation() == 0
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript must be on for the page to reach the interface; every @JavascriptInterface
        // method of this activity can be called from the page.
        webView.addJavascriptInterface(this, "xinxin");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // false lets the WebView load http and https itself; true means the link was
                    // handled here.
                    return false;
                }
                // weixin://, alipays:// and the like open in the app they name
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                    // no app for it: the page stays
                }
                // True even when no app could open the link, so the WebView never tries to load
                // such a scheme itself.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
    }

    @JavascriptInterface
    public void payResult(int payCode, String msg) {
        // The page calls this on a WebView thread, not the main thread; EventBus delivers the
        // result to its subscribers, and finish ends the page after one result.
        EventBus.getDefault().post(new PayResultEvent(payCode, msg));
        finish();
    }
}
