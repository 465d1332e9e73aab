package com.welrilio.channel.demosdk.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One shared OkHttpClient. The system property demosdk.server (e.g. http://127.0.0.1:8080), when
 * set, takes the place of each URL's scheme, host and port; the path stays.
 */
public class HttpUtil {
    private static final HttpUtil INSTANCE = new HttpUtil();
    private final OkHttpClient client = new OkHttpClient();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Sends every param as a form field and enqueues the call with the given callback.
     */
    public void post(String url, Map<String, Object> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty("demosdk.server");
        if (server != null) {
            HttpUrl base = HttpUrl.get(server);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        client.newCall(new Request.Builder().url(target).post(form.build()).build()).enqueue(callback);
    }
}
