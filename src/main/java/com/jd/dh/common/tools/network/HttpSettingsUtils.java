/*
 * Makes a gateway call as a cold Observable: nothing is sent until it is subscribed, and the work
 * runs on the subscribing thread, so callers add a scheduler such as IoMainTransformer. The call
 * posts the params map as JSON to the gateway base plus functionId and reads the whole reply as a
 * JSON object. A code other than "0" becomes an IOException carrying msg, which reaches the
 * subscriber's onError; otherwise the data field is read into classOfT.
 */
package com.jd.dh.common.tools.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 网关请求：以 JSON 发送 functionId 与参数，解析应答 {code, msg, data}，code 非 "0" 时以 msg 报错
 */
public final class HttpSettingsUtils {

    /**
     * 网关地址的设置项（系统属性），默认为本机
     */
    public static final String GATEWAY_URL = "gateway.url";
    private static final String DEFAULT_GATEWAY_URL = "http://localhost:8080/";
    private static final Gson GSON = new Gson();

    private HttpSettingsUtils() {
    }

    public static <T> Observable<T> httpSettingCall(String functionId, Class<T> classOfT) {
        // An empty map is sent as the JSON body {}.
        return httpSettingCall(functionId, classOfT, new HashMap<String, Object>());
    }

    public static <T> Observable<T> httpSettingCall(final String functionId, final Class<T> classOfT,
                                                    final HashMap<String, Object> params) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // The base is joined to functionId with no separator, so a base set through
                // GATEWAY_URL must end with a slash.
                URL url = new URL(System.getProperty(GATEWAY_URL, DEFAULT_GATEWAY_URL) + functionId);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // Required before getOutputStream, or the connection cannot carry a request body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Closing the stream ends the body before the reply is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(GSON.toJson(params).getBytes(StandardCharsets.UTF_8));
                }
                JsonObject answer;
                // getInputStream throws IOException for an error HTTP status, which also ends in
                // onError.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    answer = JsonParser.parseReader(in).getAsJsonObject();
                }
                if (!"0".equals(answer.get("code").getAsString())) {
                    throw new IOException(answer.get("msg").getAsString());
                }
                // A missing or JSON-null data field gives null.
                return GSON.fromJson(answer.get("data"), classOfT);
            }
        });
    }
}
