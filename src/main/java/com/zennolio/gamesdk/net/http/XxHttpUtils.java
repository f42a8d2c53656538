/*
 * Builds and sends form posts: post and its variants give a Request, the add methods collect
 * parameters in order, and execute shows an optional loading dialog, sends on a new thread, then
 * hands the body or the error text to Callback.onResponse on the main thread. Each execute starts
 * its own thread, so requests run independently and may answer in any order.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/** Form posts to the SDK server, sent on a background thread and answered on the main thread. */
public class XxHttpUtils {
    private static final XxHttpUtils instance = new XxHttpUtils();
    /**
     * Bound to the main looper, so every callback runs on the main thread whatever thread sent the
     * request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static XxHttpUtils getInstance() { return instance; }

    public Request post() { return new Request(); }
    /**
     * The URL comes from BaseService; the do parameter then picks the server action.
     */
    public Request postBASE_URL() { return post().url(BaseService.getInstance().BASE_URL()); }
    public Request postBASE_PAY_URL() { return post().url(BaseService.getInstance().BASE_PAY_URL()); }

    public static class Request {
        private String url;
        /**
         * LinkedHashMap keeps the order parameters were added in, so calling addDo first puts do
         * first in the form; adding a key again replaces its value in its first place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private Activity progressActivity;

        public Request url(String url) {
            this.url = url;
            return this;
        }

        public Request addDo(String what) {
            return addParams("do", what);
        }

        public Request addParams(String key, String value) {
            // String.valueOf turns a null value into the text null, so the encoder never gets
            // null.
            params.put(key, String.valueOf(value));
            return this;
        }

        /** Shows the loading dialog on the activity while the request runs. */
        public Request isShowprogressDia(boolean show, Activity activity) {
            // Passing false clears an activity set by an earlier call.
            progressActivity = show ? activity : null;
            return this;
        }

        public Request build() {
            // Returns the same Request; nothing is copied, so executing it twice sends the request
            // twice.
            return this;
        }

        public <T> void execute(final Callback<T> callback) {
            if (progressActivity != null) {
                // Shown before the thread starts and closed in the main-thread reply, whether the
                // request worked or not.
                XxLoadingDialog.showDialogForLoading(progressActivity, "加载中...", false);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String body = null;
                    String reason = null;
                    try {
                        body = send();
                    } catch (Exception e) {
                        // Any failure, including an HTTP error status, which makes getInputStream
                        // throw, leaves body null and reason set.
                        reason = e.toString();
                    }
                    final String answer = body;
                    final String error = reason;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Closed first, so the loading dialog is gone before the callback
                            // runs, including before pay opens PayDialog.
                            if (progressActivity != null) {
                                XxLoadingDialog.cancelDialogForLoading();
                            }
                            callback.onResponse(answer, error);
                        }
                    });
                }
            }).start();
        }

        private String send() throws Exception {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Only values are URL-encoded and keys are written as given: do=login and device=a
                // b give do=login&device=a+b.
                form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Turning output on makes the connection a POST with the form as its body.
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = conn.getInputStream()) {
                // The \\A delimiter matches only the input's start, so next() returns the whole
                // body; an empty body throws, which execute reports as an error.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
    }
}
