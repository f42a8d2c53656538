/*
 * Drives PayDialog through each pay channel against SdkServer. start launches the logged-in game
 * with a role, installs the given package names and records every onPayResult code in payCodes;
 * pay asks for a 6-unit order and waits for a new dialog with a view; tap, pageOpened and payEnds
 * act and check. Which way a row pays depends on installed packages, the XX_XINXIN meta-data and
 * the server's pay_do. Orders are named XX1, XX2 and so on as a test makes them, and the expected
 * codes are 10 once paid, 11 when an unpaid or failed pay ends, and 33 when the screen is closed.
 */
package com.galrodex.unityplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrodex.platform.PlatformInterface;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.payapp.PayApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayDialogTest extends GameTest {
    final List<Integer> payCodes = new ArrayList<>();
    PayDialog dialog;
    Intent page;

    /** The launched game, logged in, with its role set and the SDK's pay results recorded. */
    void start(String... installed) throws Exception {
        Field lastClick = IsFastClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0); // as in a new process: Robolectric keeps statics between tests
        launch(true);
        // Installed packages decide whether wxpay and zfbpay take an app or page path or fall back
        // to a QR code.
        for (String packageName : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        ThirdPlatformTest.login();
        // A dynamic proxy implements XxSDKCallBack, keeping only onPayResult's first argument and
        // returning null from every method.
        XXSDK.getInstance().setCallBack((XxSDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{XxSDKCallBack.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPayResult")) {
                        payCodes.add((Integer) args[0]);
                    }
                    return null;
                }));
        PlatformInterface.setRoleInfo(ThirdPlatformTest.ROLE);
    }

    void pay() throws Exception {
        // The previous dialog is remembered so the wait only ends on a newly added fragment whose
        // view exists.
        PayDialog old = dialog;
        PlatformInterface.doSdkPay("p1", "Gem", "60 gems", 6, 6f, "cb");
        until(() -> (dialog = (PayDialog) activity.getFragmentManager().findFragmentByTag("PayDialog")) != old
                && dialog != null && dialog.getView() != null);
    }

    View view(int id) {
        return dialog.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void tap(int id) {
        // Moving the clock a second ahead keeps IsFastClickUtils from treating each tap as a
        // repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view(id).performClick();
    }

    void payEnds(Integer... codes) throws Exception {
        until(() -> payCodes.size() == codes.length);
        assertEquals(Arrays.asList(codes), payCodes);
        // Besides the codes, the pay screen must be gone.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    /** The URL of the pay page that the screen opened. */
    String pageOpened() throws Exception {
        // Waits for an activity started for a result, consumes it and keeps its Intent in page for
        // receiveResult.
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(XxWebReActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("pay_url");
    }

    @Test
    public void payUnderOneMakesNoOrderElseScreenShowsOrderDiscountAndNotice() throws Exception {
        // The server's discount fields replace the plain price text, and its notice appears once
        // loaded.
        server.setDiscount(6f, "九折", "5.4元");
        server.addNotice("新服开启");
        start();
        PlatformInterface.doSdkPay("p0", "Gem", "1 gem", 0, 0.5f, "cb");
        // The latest dialog is an earlier, closed one, so the 0.5 pay opened none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pay();
        assertEquals("5.4元", text(R.id.xinxin_tv_price));
        assertEquals("九折", text(R.id.xinxin_tv_price_discount));
        // The service line is ROLE's areaName in brackets.
        assertEquals("【S7】- ", text(R.id.xinxin_tv_service_name));
        assertEquals("Lin", text(R.id.xinxin_tv_game_name));
        assertEquals("60 gems", text(R.id.xinxin_tv_game_hint));
        assertEquals(View.VISIBLE, view(R.id.xinxin_ll_yhkpay).getVisibility());
        // The notice loads separately, so it is waited for rather than asserted at once.
        until(() -> view(R.id.xinxin_ll_notify).getVisibility() == View.VISIBLE);
        assertEquals("新服开启", text(R.id.xinxin_tv_notify));
    }

    @Test
    public void weChatWithoutAppPaysByQrCodePolledUntilPaid() throws Exception {
        start();
        pay();
        assertEquals("金额：6.0元", text(R.id.xinxin_tv_price));
        // With no package installed, wxpay shows a QR code in place of the channel list and polls
        // the order.
        tap(R.id.xinxin_ll_wxpay);
        until(() -> view(R.id.iv_qr).getVisibility() == View.VISIBLE);
        assertEquals("使用微信扫一扫，快速支付", text(R.id.tv_qr_pay_text));
        assertEquals(View.GONE, view(R.id.ll_sel_pay).getVisibility());
        Thread.sleep(300);
        idle(); // the first poll finds the order unpaid and goes on
        assertTrue(payCodes.isEmpty());
        server.markPaid("XX1");
        // After markPaid, five seconds of main-thread time let the next poll see the paid order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        payEnds(10);
    }

    @Test
    public void weChatPageThenTheOrderQueryEndsThePay() throws Exception {
        start("com.tencent.mm");
        pay();
        tap(R.id.xinxin_ll_wxpay);
        assertTrue(pageOpened().endsWith("/w_htm?oi=XX1&money=6.0"));
        // A cancelled page with XX1 unpaid ends as 11; once XX2 is paid, the page returning ends
        // as 10, so the order's state decides the outcome.
        shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
        payEnds(11);
        pay();
        tap(R.id.xinxin_ll_wxpay);
        pageOpened();
        server.markPaid("XX2");
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, null);
        payEnds(11, 10);
    }

    @Test
    public void sideChannelPaysThroughWebDecoratorsWithoutUnionPay() throws Exception {
        start("com.tencent.mm", "com.eg.android.AlipayGphone");
        // XX_XINXIN set to "0" after launch but before pay hides yhkpay and sends both rows to the
        // wx_wap and ali_wap pages, even with both apps installed.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("XX_XINXIN", "0");
        pay();
        assertEquals(View.GONE, view(R.id.xinxin_ll_yhkpay).getVisibility());
        tap(R.id.xinxin_ll_wxpay);
        assertTrue(pageOpened().contains("/wx_wap?"));
        tap(R.id.xinxin_ll_zfbpay);
        assertTrue(pageOpened().contains("/ali_wap?"));
    }

    @Test
    public void alipayByQrCodeThenTheWayTheServerSwitchesTo() throws Exception {
        start();
        pay();
        tap(R.id.xinxin_ll_zfbpay);
        until(() -> view(R.id.iv_qr).getVisibility() == View.VISIBLE);
        assertEquals("使用支付宝扫一扫，快速支付", text(R.id.tv_qr_pay_text));
        // Relaunched with com.eg.android.AlipayGphone installed, zfbpay goes through PayApp, whose
        // answer here is fail, ending as 11.
        start("com.eg.android.AlipayGphone");
        pay();
        tap(R.id.xinxin_ll_zfbpay);
        payEnds(11);
        // Once the server's pay_do is ali_wap, the same tap opens the ali_wap page for the third
        // order, XX3.
        server.setAliPayDo("ali_wap");
        pay();
        tap(R.id.xinxin_ll_zfbpay);
        assertTrue(pageOpened().contains("/ali_wap?oi=XX3"));
    }

    @Test
    public void unionPayGoesThroughThePayApp() throws Exception {
        start();
        pay();
        // PayApp's answer is static, so finally puts it back to fail for the tests that follow.
        PayApp.setAnswer("success");
        try {
            tap(R.id.xinxin_ll_yhkpay);
            payEnds(10);
        } finally {
            PayApp.setAnswer("fail");
        }
    }

    @Test
    public void closeButtonOrBackCancels() throws Exception {
        start();
        pay();
        // The close icon and the back key both end as 33.
        tap(R.id.xinxin_iv_close_dia);
        payEnds(33);
        pay();
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        payEnds(33, 33);
    }

    @Test
    public void resultFromThePayPageClosesTheScreen() throws Exception {
        start("com.tencent.mm");
        pay();
        tap(R.id.xinxin_ll_wxpay);
        String url = pageOpened();
        // The page is built directly with the URL the screen opened, to check its WebView, link
        // handling and script bridge.
        XxWebReActivity page = Robolectric.buildActivity(XxWebReActivity.class,
                new Intent().putExtra("pay_url", url)).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A weixin: link is taken over and started as an activity with that URL as data instead of
        // loading in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1"));
        assertEquals("weixin://wap/pay?x=1", shadowOf(page).getNextStartedActivity().getDataString());
        ((XxWebReActivity) shadowOf(web).getJavascriptInterface("xinxin")).payResult(10, "");
        // Reporting 10 through the bridge named xinxin, which is the page itself, finishes the
        // page, toasts, closes the pay screen and logs order XX1 with price 6.0 under LogReport.
        assertTrue(page.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertTrue(ShadowLog.getLogsForTag("LogReport").toString().contains("XX1 6.0 success=true"));
    }

    @Test
    public void repeatedTapIsIgnoredAndScreenWithoutAppIdSetsUpTheSdk() throws Exception {
        start("com.tencent.mm");
        pay();
        tap(R.id.xinxin_ll_wxpay);
        // The second click has no clock advance, so only one page is started; the wait after shows
        // none follows.
        view(R.id.xinxin_ll_wxpay).performClick();
        pageOpened();
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A PayDialog shown with no app id sets up the SDK itself, then ends up not showing
        // without any pay result.
        XxBaseInfo.gAppId = null;
        dialog = new PayDialog();
        dialog.show(activity.getFragmentManager(), "early");
        idle();
        assertEquals("1001", XxBaseInfo.gAppId);
        payEnds();
    }
}
