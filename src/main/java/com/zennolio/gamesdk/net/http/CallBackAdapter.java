/*
 * Lets callers such as submitExtendData send a request whose answer and errors are both ignored,
 * needing only the answer class.
 */
package com.zennolio.gamesdk.net.http;

/** A Callback that does nothing with an answer unless its caller overrides that. */
public class CallBackAdapter<T> extends Callback<T> {
    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onNext(T t) {
    }

    @Override
    protected void onError(int ret, String msg) {
    }
}
