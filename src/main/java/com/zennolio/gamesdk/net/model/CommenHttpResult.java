/*
 * Holds a result code and message with getters only; nothing here sets them.
 */
package com.zennolio.gamesdk.net.model;

/** What every server answer has. */
public class CommenHttpResult {
    private int ret;
    private String msg;

    public int getRet() { return ret; }
    public String getMsg() { return msg; }
}
