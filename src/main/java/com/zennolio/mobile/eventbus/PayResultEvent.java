/*
 * Immutable: both values are set once by the constructor and only read afterwards.
 */
package com.zennolio.mobile.eventbus;

/** A pay result that the web pay page reports. */
public class PayResultEvent {
    private final int payCode;
    private final String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() { return payCode; }
    public String getMsg() { return msg; }
}
