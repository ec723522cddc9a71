/*
 * Sends the platform's HTTP calls. getNameValuePair and getHeaders attach the tk token and the SDK
 * version. callMethod runs request on a new thread and posts the outcome to the main looper.
 * request puts every pair into the URL's query string, whatever the method, then sets the headers
 * and parses the JSON body with Gson into a BasicResponse of the given data class.
 */
package com.quaveza.gcenter.base.api.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jifen.framework.core.utils.NameValueUtils;
import com.jifen.framework.http.napi.Method;
import com.quaveza.gcenter.base.utils.GCSdkTools;
import com.quaveza.gcenter.sdk.BuildConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The game platform's HTTPS API: common parameters and headers, and the request itself. */
public class BasicApi {

    /**
     * The caller's extra params come first, then tk and version. If extraParams already holds
     * either key, both entries are sent. A null extraParams throws NullPointerException.
     */
    protected static List<NameValueUtils.NameValuePair> getNameValuePair(Context context, HashMap<String, String> extraParams) {
        List<NameValueUtils.NameValuePair> pairs = new ArrayList<>();
        for (Map.Entry<String, String> param : extraParams.entrySet()) {
            pairs.add(new NameValueUtils.NameValuePair(param.getKey(), param.getValue()));
        }
        pairs.add(new NameValueUtils.NameValuePair("tk", GCSdkTools.getTk()));
        pairs.add(new NameValueUtils.NameValuePair("version", BuildConfig.VERSION_NAME));
        return pairs;
    }

    protected static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("tk", GCSdkTools.getTk());
        headers.put("version", BuildConfig.VERSION_NAME);
        return headers;
    }

    /** Sends the request off the main thread and answers the callback on the main thread. */
    protected static <T> void callMethod(Method method, String url, Map<String, String> headers,
                                         List<NameValueUtils.NameValuePair> pairs,
                                         IRequestCallback<BasicResponse<T>> callBack, Class<T> cls) {
        // Created on the calling thread but bound to the main looper, so both callbacks run on the
        // main thread whichever thread calls this.
        Handler main = new Handler(Looper.getMainLooper());
        // Any Exception from request, including a Gson parse error, goes to onFailed. A parsed
        // answer with a nonzero code still goes to onSuccess.
        new Thread(() -> {
            try {
                BasicResponse<T> response = request(method, url, headers, pairs, cls);
                main.post(() -> callBack.onSuccess(response));
            } catch (Exception e) {
                main.post(() -> callBack.onFailed(e));
            }
        }).start();
    }

    private static <T> BasicResponse<T> request(Method method, String url, Map<String, String> headers,
                                                List<NameValueUtils.NameValuePair> pairs, Class<T> cls) throws IOException {
        // Example: pairs a=1 and b="x y" give ?a=1&b=x+y, since URLEncoder turns spaces into plus
        // signs.
        StringBuilder query = new StringBuilder();
        for (NameValueUtils.NameValuePair pair : pairs) {
            // A null value is sent as an empty one, giving a= rather than the text null. A null
            // name still throws in URLEncoder.encode.
            String value = pair.getValue() == null ? "" : pair.getValue();
            query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(pair.getName(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        // The query is appended straight to url, so url must not already carry a query of its own.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        // method.name() is upper-cased in the root locale so locale casing rules cannot change
        // letters. HttpURLConnection throws ProtocolException for an unknown verb, and that
        // exception reaches onFailed.
        connection.setRequestMethod(method.name().toUpperCase(Locale.ROOT));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // getInputStream throws IOException for HTTP status 400 and above, so those answers never
        // reach Gson and end in onFailed.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // getParameterized builds BasicResponse<cls> at runtime, so data is parsed into cls
            // instead of being left as a generic Gson map.
            BasicResponse<T> response = new Gson().fromJson(reader, TypeToken.getParameterized(BasicResponse.class, cls).getType());
            // Gson returns null for an empty body. Turning that into an IOException means
            // onSuccess never receives null.
            if (response == null) throw new IOException("empty answer from " + url);
            return response;
        } finally {
            // Runs on success and on failure alike, after try-with-resources has closed the
            // reader.
            connection.disconnect();
        }
    }
}
