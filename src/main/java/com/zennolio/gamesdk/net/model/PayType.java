/*
 * Holds one string, pay_do, with a getter only; nothing here assigns it.
 */
package com.zennolio.gamesdk.net.model;

/** Which way Alipay goes on the main channel: alipay_aop (the app) or ali_wap (the web page). */
public class PayType {
    private String pay_do;

    public String getPay_do() { return pay_do; }
}
