// Stand-in for OkGo 3 (not served here): only what the app calls, doing real form POSTs through OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A form POST; parameters and headers with a null value are left out. */
public class PostRequest<T> {

    /** The one client shared by all requests. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final String url;
    private final List<String[]> params = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * A repeated key is appended here, so the form carries every value given for it, unlike OkGo,
     * whose params replaces an earlier value for the same key by default.
     */
    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) {
            params.add(new String[]{key, value});
        }
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public PostRequest<T> headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
            for (String[] p : params) {
                form.add(p[0], p[1]);
            }
            Request.Builder builder = new Request.Builder().url(url).post(form.build()).tag(tag);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // A malformed URL or header: reported like a failed connection.
            deliverError(main, callback, new Response<T>(null, -1, e.getMessage()));
            return;
        }
        // Requests go through this stub's own client with 10-second timeouts, not through OkGo's
        // global client, whose default timeouts are 60 seconds.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(main, callback, new Response<T>(null, -1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                String message = response.message();
                try {
                    if (!response.isSuccessful()) {
                        deliverError(main, callback, new Response<T>(null, code, message));
                        return;
                    }
                    T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        deliverError(main, callback, new Response<T>(null, code, message));
                        return;
                    }
                    final Response<T> result = new Response<>(body, code, message);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(Handler main, final AbsCallback<T> callback, final Response<T> result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(result);
            }
        });
    }
}
