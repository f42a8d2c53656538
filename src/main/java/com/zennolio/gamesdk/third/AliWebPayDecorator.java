/*
 * Fixes op ali_wap with inApp false, so its data becomes a pay_url Intent.
 */
package com.zennolio.gamesdk.third;

/** Pays through Alipay's web page. */
public class AliWebPayDecorator extends PayPlun {
    public AliWebPayDecorator(XXPayCallback callback) {
        super(callback, "ali_wap", false);
    }
}
