/*
 * Fixes op upmp with inApp true, handing the returned data to PayApp.pay.
 */
package com.zennolio.gamesdk.third;

/** Pays through the UnionPay app. */
public class UpmpPayDecorator extends PayPlun {
    public UpmpPayDecorator(XXPayCallback callback) {
        super(callback, "upmp", true);
    }
}
