/*
 * Shows a payment dialog for one game order and drives it from the choice of channel to a reported
 * outcome. initView reads the order (XXPayParams) from the fragment arguments or from
 * XxConnectSDK. It fills in the price, server, role and discount views and requests a notice text.
 * A tap on a channel row leads to a PayPlun decorator, to a pay page built by the server, or to a
 * QR code with timed polling of the order. Every route ends the same way: XXSDK.onResult with 10,
 * 11 or 33, a LogReportUtils report through setCheckout, and dismissal. PayResultEvent posts on
 * the EventBus and returns from launched activities (request code 123) lead to those same end
 * points.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.third.AliSdkPAYDecorator;
import com.zennolio.gamesdk.third.AliWebPayDecorator;
import com.zennolio.gamesdk.third.PayPlun;
import com.zennolio.gamesdk.third.UpmpPayDecorator;
import com.zennolio.gamesdk.third.WxWebDecorator;
import com.zennolio.gamesdk.third.XXPayCallback;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.StringHelper;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

/**
 * The class is its own View.OnClickListener, so every clickable view shares one onClick, which
 * tells them apart by comparing references with the fields below.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {


    private LinearLayout llPaySel;
    private LinearLayout xinxin_ll_wxpay;
    private LinearLayout xinxin_ll_yhkpay;
    private LinearLayout xinxin_ll_notify;
    private LinearLayout xinxin_ll_zfbpay;
    private ImageView xinxin_iv_pay_notify;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_service_name;
    private TextView xinxin_tv_game_name;
    private TextView xinxin_tv_price;
    private TextView xinxin_tv_game_hint;
    private TextView xinxin_tv_notify_paomadeng;
    private TextView xinxin_tv_price_discount;

    /**
     * Order being paid. Every server request and report reads the order ID and price from it, so
     * it must be set before a channel is picked; getOrderResult refills it from XxConnectSDK when
     * it is null.
     */
    private XXPayParams mPayParams;
    private String payChannel = "";
    /**
     * Loaded in initView, but started only once a notice arrives and the default layout is in use.
     */
    private AnimationDrawable mFrameAnim;

    /**
     * 扫码
     */
    private TextView tvQrText;
    private ImageView ivQr;
    /**
     * isQrPay is set when a QR request is sent and is never cleared. Together with isPollEnd it
     * decides whether a failed order query ends the payment or is ignored while polling goes on.
     */
    private boolean isQrPay;
    private boolean isPollEnd;

    @Override
    public String getLayoutId() {
        // Any gXinxinLogo other than "1", null included because the literal is the receiver, picks
        // the default layout. "1" picks xinxin_dialog_pay_qudao, and in that case the notice
        // animation is also skipped.
        if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
            return "xinxin_dialog_pay";
        } else {
            return "xinxin_dialog_pay_qudao";
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(View view) {
        // ISPAYCALLBACK is cleared each time the view is set up.
        Constants.ISPAYCALLBACK = false;
        // Back ends the flow as a cancel (result 33) and closes the dialog. Menu is swallowed, and
        // every other key falls through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        return true;

                    case KeyEvent.KEYCODE_BACK://拦截返回键
                        Log.i("xinxin", "onkeydown");
                        XXSDK.getInstance().onResult(33, "pay cancel");
                        PointUtils.getBurialPonit("pay_dialog_cancel", "");
                        dismissAllowingStateLoss();
                        return true;
                    default:
                        return false;
                }
            }
        });

        // With no app ID, initialisation is started and the dialog closes at once. Returning here
        // skips the EventBus registration and view binding, so no payment can begin from this
        // instance.
        if (StringHelper.isBlank(XxBaseInfo.gAppId)) {
            XxAppInfo xxAppInfo = new XxAppInfo();
            xxAppInfo.setCtx(getActivity());
            ControlCenter.getInstance().inital(xxAppInfo);
            dismissAllowingStateLoss();
            return;
        }

        Bundle arguments = getArguments();

        // A non-null arguments bundle wins and overwrites anything given to setPayParams; if the
        // bundle lacks "payParams", the field becomes null.
        if (arguments != null) {
            mPayParams = (XXPayParams) arguments.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }

        // Registered here so onEventMainThread receives PayResultEvent; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        xinxin_ll_notify = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        xinxin_ll_notify.setVisibility(View.GONE);
        xinxin_tv_notify_paomadeng = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        xinxin_iv_pay_notify = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        // The drawable is cast straight to AnimationDrawable, so xinxin_pay_notify_anim must be an
        // animation-list resource.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));

        // The notice request starts before the remaining views are bound; its callback only
        // touches the notice views already looked up above.
        setNotifyPaomadeng();
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_service_name = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        xinxin_tv_service_name.setOnClickListener(this);
        xinxin_tv_game_name = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        xinxin_tv_price = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        xinxin_tv_game_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
        xinxin_ll_wxpay = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
        xinxin_ll_wxpay.setOnClickListener(this);
        xinxin_ll_zfbpay = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
        xinxin_ll_zfbpay.setOnClickListener(this);
        xinxin_ll_yhkpay = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_yhkpay"));
        xinxin_ll_yhkpay.setOnClickListener(this);


        // The price text first shows the raw price, e.g. price 6 gives "金额：6元"; the discount block
        // below may replace it.
        if (mPayParams != null) {
            xinxin_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
            xinxin_tv_service_name.setText("【" + mPayParams.getServerName() + "】" + "- ");
            xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
            xinxin_tv_game_name.setText(mPayParams.getRoleName());
        }

        // The bank-card row (yhk) is hidden unless isXinXin() is true.
        if (!XxConnectSDK.getInstance().isXinXin()) {
            xinxin_ll_yhkpay.setVisibility(View.GONE);
        }

        xinxin_tv_price_discount = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));

        //扫码
        ivQr = view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        llPaySel = view.findViewById(XxUtils.addRInfo("id", "ll_sel_pay"));
        tvQrText = view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));

        // The discount view is looked up null-safely because it may be absent from the chosen
        // layout. With has_discount == 1 the label is shown and the price text is replaced by
        // after_discount_money as given, without the "金额" prefix.
        if (xinxin_tv_price_discount != null && mPayParams != null) {
            DisCount discount = mPayParams.getDiscount();
            if (discount != null && discount.getHas_discount() == 1) {
                Log.i("xinxin", "mPayParams.getExtension:" + mPayParams.getDiscount().toString());
                xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                xinxin_tv_price_discount.setText(discount.getDiscount_label());
                xinxin_tv_price.setText(discount.getAfter_discount_money());
            } else {
                xinxin_tv_price_discount.setVisibility(View.GONE);
            }
        }

        PointUtils.getBurialPonit("payDialog_show", mPayParams.getOrderID());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Width is 80% of the shorter screen side, so the dialog fits either orientation. For
        // example, a 2340x1080 landscape screen gives (int)(1080*0.8) = 864 px, and the height
        // wraps its content.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && null != getDialog().getWindow())
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }
    }

    /**
     * Takes effect only if called before initView on a fragment without arguments; otherwise
     * initView replaces the value.
     */
    public void setPayParams(XXPayParams payParams) {
        mPayParams = payParams;
    }

    /**
     * Requests the notice list for the logged-in user. The first entry's title becomes the notice
     * text, and an empty list hides the row. On error the code only logs, leaving the row hidden
     * as initView set it. Exceptions thrown while building the request are printed and ignored.
     */
    private void setNotifyPaomadeng() {
        try {
            XxHttpUtils.getInstance().postBASE_URL().addDo("pmd")
                    .addParams("uname", XXSDK.getInstance().getUser().getUsername() + "")
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build().execute(new Callback<NoticeBean>(NoticeBean.class) {
                @Override
                protected void onError(int ret, String msg) {
                    Log.e("xinxin", "Paomadeng error:" + msg);
                }

                @SuppressLint("NewApi")
                @Override
                protected void onNext(NoticeBean t) {
                    if (t.getData().size() > 0) {
                        if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                            xinxin_iv_pay_notify.setBackground(mFrameAnim);
                            mFrameAnim.start();
                        }

                        xinxin_ll_notify.setVisibility(View.VISIBLE);
                        xinxin_tv_notify_paomadeng.setText(t.getData().get(0).getTitle());
                        // A TextView with marquee ellipsizing scrolls only while it has focus,
                        // hence these focus calls.
                        xinxin_tv_notify_paomadeng.setFocusable(true);
                        xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                        xinxin_tv_notify_paomadeng.requestFocus();
                    } else {
                        xinxin_ll_notify.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the showing flag that onClick sets. onDestroyView clears it too, so the flag resets
     * however the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Every click marks the dialog as showing, the close click included. Close returns 33
        // after asking for dismissal, and the bank-card route records no point.
        Constants.XXPAYDIALOGSHOWING = true;
        if (v == xinxin_iv_close_dia) {
            dismissAllowingStateLoss();
            PointUtils.getBurialPonit("pay_dialog_cancel", "");
            XXSDK.getInstance().onResult(33, "pay cancel");
        } else if (v == xinxin_ll_wxpay) {
            payChannel = "wx";
            weChatPay();
            PointUtils.getBurialPonit("payDialog_click_wx", mPayParams.getOrderID());
        } else if (v == xinxin_ll_zfbpay) {
            payChannel = "zfb";
            alipay();
            PointUtils.getBurialPonit("payDialog_click_zfb", mPayParams.getOrderID());
        } else if (v == xinxin_ll_yhkpay) {
            payChannel = "yhk";
            upmpPay();
        }
    }

    /**
     * 微信支付
     */
    private void weChatPay() {
        // A repeat tap within 500 ms, as judged by isFastClick, is dropped so a double tap cannot
        // start two payments.
        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }
        // Three routes: without com.tencent.mm installed, a QR code (op qr_htm) is shown. With it
        // installed, a non-isXinXin setup pays through WxWebDecorator, while an isXinXin setup
        // asks the server for a pay page.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            getQrCodePay("qr_htm");
        } else {
            if (!XxConnectSDK.getInstance().isXinXin()) {//判断是否主渠道或者渠道
                // 自定义支付回调
                XXPayCallback payCallback = makePayCallback();
                //封装第三方网关
                PayPlun wxWebDecorator = new WxWebDecorator(payCallback);
                wxWebDecorator.pay(getActivity(), mPayParams);
            } else {
                webWxPay();
            }
        }
    }


    /**
     * Asks the pay server (op w_htm) for a page URL built from the order ID, price, user and
     * agent/site IDs. The page opens in XxWebReActivity with request code 123; when it returns,
     * onActivityResult queries the order. A failed request ends the payment as failed.
     */
    private void webWxPay() {
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean info) {
                Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                intent.putExtra("bg", "wei");
                intent.putExtra("pay_url", info.getData());
                startActivityForResult(intent, 123);
                PointUtils.getBurialPonit("start_wx_success", mPayParams.getOrderID());
            }

            @Override
            protected void onError(int ret, String msg) {
                payFailDeal(msg);
                PointUtils.getBurialPonit("start_wx_error", msg);
            }
        });
    }

    /**
     * 扫码支付
     */
    private void getQrCodePay(final String op) {
        // Marks the QR route so that order-query failures during polling are ignored.
        isQrPay = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", mPayParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .isShowprogressDia(true, getActivity())
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean info) {
                // An empty URL keeps the channel list visible and only shows a toast, so the user
                // can pick again.
                if (TextUtils.isEmpty(info.getData())) {
                    PointUtils.getBurialPonit("qrcode_error", "");
                    ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                } else {
                    // op tells the channels apart: qr_htm comes from the wx route, and anything
                    // else (qr_ym from alipay) from the zfb route.
                    if (op.equals("qr_htm")) {
                        tvQrText.setText("使用微信扫一扫，快速支付");
                    } else {
                        tvQrText.setText("使用支付宝扫一扫，快速支付");
                    }
                    tvQrText.setVisibility(View.VISIBLE);
                    ivQr.setVisibility(View.VISIBLE);
                    llPaySel.setVisibility(View.GONE);
                    // The pay URL is encoded into a 300-pixel QR image, and polling starts only if
                    // the bitmap was produced.
                    Bitmap bitmap = QrUtils.createQRImage(info.getData(), 300);
                    if (bitmap != null) {
                        PointUtils.getBurialPonit("qrcode_success", "");
                        ivQr.setImageBitmap(bitmap);
                        isPollEnd = false;
                        startPoll();
                    }
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }

    CountDownTimer countDownTimer;

    /**
     * Queries the order every 5 s for 120 s. CountDownTimer ticks once right at start and then at
     * each interval, giving about 24 silent queries. onFinish then sets isPollEnd before one last
     * query, whose failure ends the payment as failed. A successful query closes the dialog, and
     * onDestroyView then cancels the timer.
     */
    private void startPoll() {
        countDownTimer = new CountDownTimer(120 * 1000, 5 * 1000) {
            @Override
            public void onTick(long l) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                isPollEnd = true;
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * 自定义支付回调
     */
    private XXPayCallback makePayCallback() {

        // Shared by every PayPlun decorator. Each outcome funnels into the same end handlers, so
        // result codes and reports stay the same across channels.
        return new XXPayCallback() {
            @Override
            public void payWebGetDataCallback(Intent intent) {
                // A decorator that needs a web step hands back an Intent. Launching it with
                // request code 123 makes onActivityResult run the order query on return.
                startActivityForResult(intent, 123);
            }

            @Override
            public void paySDKSuccess(String result) {
                // The report comes after paySuccessDeal asks for dismissal; mPayParams is still
                // held, so setCheckout still reports.
                paySuccessDeal(result);
                setCheckout(true);
            }

            @Override
            public void paySDKCancel(String result) {
                // Cancel reports an unsuccessful checkout but returns code 33 rather than 11.
                setCheckout(false);
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(33, "pay cancel");
            }

            @Override
            public void paySDKFail(String result) {
                payFailDeal(result);
            }

            @Override
            public void payGetOrderInfoFailCallback(String errorMsg) {
                payFailDeal(errorMsg);
            }
        };
    }

    @SuppressLint("NewApi")
    private void payFailDeal(String result) {
        setCheckout(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(11, "pay fail");
        dismissAllowingStateLoss();
    }

    @SuppressLint("NewApi")
    private void paySuccessDeal(String result) {
        XxLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), result);
        XXSDK.getInstance().onResult(10, "pay success");
        dismissAllowingStateLoss();
    }

    private void alipay() {
        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
        } else {
            if (!XxConnectSDK.getInstance().isXinXin()) {
                XXPayCallback payCallback = makePayCallback();
                PayPlun aliwebpay = new AliWebPayDecorator(payCallback);
                aliwebpay.pay(getActivity(), mPayParams);
            } else {
                // When the setup is isXinXin and the app is installed, the server picks the
                // flavour through ali_switch: alipay_aop uses AliSdkPAYDecorator and ali_wap uses
                // AliWebPayDecorator. Any other value starts nothing and leaves the dialog open.
                XxHttpUtils.getInstance().post().url(BaseService.getInstance().P_CHANGE()).addDo("ali_switch")
                        .isShowprogressDia(true, getActivity())
                        .addParams("json", "1").build().execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    protected void onNext(PayType t) {
                        XXPayCallback payCallback = makePayCallback();
                        if (t.getPay_do().equals("alipay_aop")) {
                            PayPlun aliSDKpay = new AliSdkPAYDecorator(payCallback);
                            aliSDKpay.pay(getActivity(), mPayParams);
                        } else if (t.getPay_do().equals("ali_wap")) {
                            PayPlun aliwebpay = new AliWebPayDecorator(payCallback);
                            aliwebpay.pay(getActivity(), mPayParams);
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                        PointUtils.getBurialPonit("ali_switch_error", msg);
                    }


                });
            }
        }

    }

    /**
     * Unlike wx and zfb there is no fast-click guard or app check; UpmpPayDecorator reports
     * through the shared callback.
     */
    private void upmpPay() {
        XXPayCallback payCallback = makePayCallback();
        PayPlun upmppay = new UpmpPayDecorator(payCallback);
        upmppay.pay(getActivity(), mPayParams);
    }


    /**
     * 支付结果
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(PayResultEvent event) {
        Log.i("xinxin", "onEventMainThread - PayResultEvent=" + event.getPayCode());

        String msg = "";

        if (event.getPayCode() == 10) {
            msg = "支付成功";
            setCheckout(true);
            dismissAllowingStateLoss();
        } else if (event.getPayCode() == 11) {
            setCheckout(false);
            msg = "支付失败";
        } else if (event.getPayCode() == 33) {
            msg = "支付取消";
        }

        // This is a separate if rather than an else-if; it runs only for 10033, which none of the
        // branches above match.
        if (event.getPayCode() == 10033) {
            msg = event.getMsg();
        }

        ToastUtils.toastShow(getActivity(), msg);
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getOrderResult(true);
    }

    /**
     * 请求订单的状态
     */
    private void getOrderResult(final boolean needLoading) {
        // The loading dialog shows only for the one-off query after an activity returns, not for
        // silent QR polling.
        if (needLoading) {
            XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        }

        // Falls back to the SDK's stored params when none are held.
        if (mPayParams == null) {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        final String key = "YOUR_PAY_QUERY_KEY";
        // flag = MD5(MD5(time + key) + key), where time is the current millisecond count as
        // decimal text; e.g. time 1000 gives MD5(MD5("1000" + key) + key).
        long time = System.currentTimeMillis();
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().BASE_PAY_URL()).addDo("Payquery")
                .addParams("oi", mPayParams.getOrderID())
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(time + key) + key))
                .addParams("key", key)
                .build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onNext(CommenHttpResult t) {
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(getActivity(), t.getMsg());
                XXSDK.getInstance().onResult(10, "pay success");
                setCheckout(true);
                dismissAllowingStateLoss();
            }

            @Override
            protected void onError(int ret, String msg) {
                // while QR polling is still running, failed queries are ignored
                if (isPollEnd || !isQrPay) {
                    // Once polling has ended, or for a query outside the QR route, a failure ends
                    // the payment with code 11.
                    Log.e("xinxin", "Payquery ret:" + ret + ":" + msg);
                    payFailDeal(msg);
                    PointUtils.getBurialPonit("Payquery_failed", msg);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Constants.XXPAYDIALOGSHOWING = false;
    }

    /**
     * Public so that both internal paths and callers can report. With no order held it only logs.
     */
    public void setCheckout(boolean is_success) {
        Log.i("xinxin", "onPayReport:" + is_success);
        if (mPayParams == null) {
            Log.e("xinxin", "mPayParams is null");
            return;
        }
        LogReportUtils.getDefault().onPayReport(mPayParams, is_success);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
