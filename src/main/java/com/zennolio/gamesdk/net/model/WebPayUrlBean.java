/*
 * PayPlun reads data either as the pay_url extra or as the input to PayApp.pay.
 */
package com.zennolio.gamesdk.net.model;

/** A pay URL, or the pay data for a pay app. */
public class WebPayUrlBean {
    private String data;

    public String getData() { return data; }
}
