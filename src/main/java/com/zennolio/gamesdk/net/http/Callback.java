/*
 * Parses an answer for XxHttpUtils and picks onNext or onError, on the main thread where
 * XxHttpUtils calls it.
 */
package com.zennolio.gamesdk.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zennolio.gamesdk.net.model.CommenHttpResult;

/** Reads the server's answer {"ret":1,"msg":"",...}: ret 1 is onNext with the answer as T, else onError. */
public abstract class Callback<T> {
    private static final Gson gson = new Gson();
    private final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int ret, String msg);

    /** The answer's text, or null and the reason when there was no answer. */
    void onResponse(String body, String reason) {
        T t = null;
        CommenHttpResult result = null;
        try {
            if (body != null) {
                // The same body is read twice, as the envelope and as T, so T takes its fields
                // from the answer's top level: {"ret":1,"msg":"","userID":5,"token":"t"} gives an
                // XxUser with userID 5.
                result = gson.fromJson(body, CommenHttpResult.class);
                t = gson.fromJson(body, clazz);
            }
        } catch (JsonParseException e) {
            // Malformed JSON leaves result null and turns the parser's message into the reason.
            reason = e.getMessage();
        }
        // No answer or an unreadable one gives ret -1 with the reason; a ret other than 1 passes
        // on the server's own ret and msg.
        if (result == null) {
            onError(-1, reason);
        } else if (result.getRet() == 1) {
            onNext(t);
        } else {
            onError(result.getRet(), result.getMsg());
        }
    }
}
