/*
 * Fixes op alipay_aop with inApp true, so the server's data goes to PayApp.pay.
 */
package com.zennolio.gamesdk.third;

/** Pays through the Alipay app. */
public class AliSdkPAYDecorator extends PayPlun {
    public AliSdkPAYDecorator(XXPayCallback callback) {
        super(callback, "alipay_aop", true);
    }
}
