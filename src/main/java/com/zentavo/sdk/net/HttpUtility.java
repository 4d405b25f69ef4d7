package com.zentavo.sdk.net;

import com.zentavo.game.sdk.SGSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the game server. A path such as "/sdk/red2/receive" is resolved against
 * the API address of the SDK's settings; a full http(s) URL is used as it is.
 */
public class HttpUtility {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * GET appends postStr to the URL as its query, POST sends it as a form body. Never returns
     * null: a failed call gives a non-200 state and the error text as result.
     */
    public HttpCallResult callHttpRequestAndResponse(String urlStr, String charset, String postStr, HttpMethod method) {
        HttpURLConnection connection = null;
        try {
            String url = urlStr.startsWith("http") ? urlStr
                    : SGSDK.getInstance().getSettings().apiDomain + (urlStr.startsWith("/") ? "" : "/") + urlStr;
            if (method == HttpMethod.GET && postStr != null && postStr.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + postStr;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                byte[] body = (postStr == null ? "" : postStr).getBytes(charset);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int state = connection.getResponseCode();
            InputStream in = state < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpCallResult(state, in == null ? "" : read(in, charset));
        } catch (Exception e) {
            return new HttpCallResult(-1, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in, String charset) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString(charset);
    }
}
