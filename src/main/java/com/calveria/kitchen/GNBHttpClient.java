/*
 * Wraps one OkHttpClient per instance. normalRequest builds a request from the URL, method,
 * optional JSON body and optional headers, then enqueues it. okhttp runs it off the caller's
 * thread and calls back there. The context given to the constructor is not kept.
 */
package com.calveria.kitchen;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends HTTP requests with okhttp; the outcome goes to the caller's callback, on okhttp's thread.
 */
public class GNBHttpClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient mClient = new OkHttpClient();

    public GNBHttpClient(ReactApplicationContext context) {
    }

    /**
     * GET sends no body; other methods send jsonBody (empty where null). headers may be null.
     */
    public void normalRequest(String url, String method, String jsonBody, Map<String, String> headers,
                              Callback callback) {
        // okhttp rejects a body on GET, so GET gets none. Every other method gets a JSON body,
        // empty when jsonBody is null.
        RequestBody body = "GET".equals(method) ? null : RequestBody.create(jsonBody == null ? "" : jsonBody, JSON);
        Request.Builder builder = new Request.Builder().url(url).method(method, body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader adds rather than replaces, but the map gives each name only once.
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        mClient.newCall(builder.build()).enqueue(callback);
    }
}
