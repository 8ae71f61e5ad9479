/*
 * Stand-in for the Kalle HTTP client, which no registry here serves: a plain GET with
 * HttpURLConnection on a worker thread, its callback run on the main thread.
 */
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Kalle {

    private Kalle() {
    }

    public static Request get(String url) {
        return new Request(url);
    }

    public static final class Request {
        private final String mUrl;

        Request(String url) {
            mUrl = url;
        }

        /**
         * Runs the GET on a worker thread; the callback hears onStart, then onResponse or
         * onException, then onEnd, on the main thread.
         */
        public void perform(final Callback<String, String> callback) {
            // Unlike Kalle, whose perform returns a Canceller, this stub returns nothing to cancel
            // with and never calls onCancel.
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(callback::onStart);
            new Thread(() -> {
                try {
                    SimpleResponse<String, String> response = fetch();
                    main.post(() -> callback.onResponse(response));
                } catch (IOException e) {
                    main.post(() -> callback.onException(e));
                }
                main.post(callback::onEnd);
            }).start();
        }

        private SimpleResponse<String, String> fetch() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            try {
                int code = connection.getResponseCode();
                boolean succeed = code >= 200 && code < 300;
                String body = read(succeed ? connection.getInputStream() : connection.getErrorStream());
                return succeed ? new SimpleResponse<>(body, null) : new SimpleResponse<>(null, body);
            } finally {
                connection.disconnect();
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            return out.toString("UTF-8");
        }
    }
}
