/*
 * Sends form-encoded GET or POST requests through HttpURLConnection and returns the response body
 * decoded as UTF-8. Both public methods build the same key=value&... text with encodeParams and
 * pass it to request, GET in the URL and POST as the body. A non-200 status and any exception both
 * return "", the same value an empty 200 body gives.
 */
package com.calribex.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls to the XMW server. Each returns the response body, or "" when the request fails.
 */
public class UxmwHttpUtils {
    private static final String TAG = "UxmwHttpUtils";
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 10000;

    public static String httpGet(String url, Map<String, String> params) {
        String query = encodeParams(params);
        if (!query.isEmpty()) {
            // Adds with & when the URL already has a query and starts one with ? otherwise; e.g.
            // "a?x=1" with "y=2" gives "a?x=1&y=2".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return request("GET", url, null);
    }

    public static String httpPost(String url, Map<String, String> params) {
        return request("POST", url, encodeParams(params));
    }

    private static String request(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Only httpPost passes a body, so output is enabled only then; httpGet passes null.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // Any status but 200, other 2xx codes included, returns "" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    result.write(buf, 0, n);
                }
                return result.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e(TAG, method + " " + url + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path, the early "" returns included, so the connection is released
                // each time.
                conn.disconnect();
            }
        }
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent empty, e.g. "key="; a null key would make URLEncoder.encode
                // throw.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
