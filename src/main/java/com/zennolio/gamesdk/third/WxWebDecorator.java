/*
 * Fixes op wx_wap; the returned URL leaves as a web pay Intent.
 */
package com.zennolio.gamesdk.third;

/** Pays through WeChat's web page. */
public class WxWebDecorator extends PayPlun {
    public WxWebDecorator(XXPayCallback callback) {
        super(callback, "wx_wap", false);
    }
}
