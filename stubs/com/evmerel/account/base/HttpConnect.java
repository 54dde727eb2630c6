package com.evmerel.account.base;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the vivo HTTP helper: real HTTP over HttpURLConnection, on the calling thread.
 * The setting (system property) vivo.passport.url, such as http://127.0.0.1:8080, takes the place
 * of the passport host, so that requests reach the passport stand-in on this machine.
 */
public class HttpConnect
{
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_BITMAP = 2;
    static final String PASSPORT_HOST = "passport.vivo.com.cn";

    public HttpConnect(Context context, Object unused1, Object unused2)
    {
    }

    /**
     * Values in params are sent as given (callers encode what needs it). A connection that fails
     * gives code -1 and a null body.
     */
    public void connect(String url, Map<String, String> headers, Map<String, String> params,
                        int method, int type, Object tag, HttpResponed handler)
    {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(encode(e.getKey())).append('=').append(e.getValue());
            }
        }
        int code = -1;
        byte[] body = null;
        try {
            String target = resolve(url);
            if (method == METHOD_GET && query.length() > 0) {
                target += (target.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    c.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (method == METHOD_POST) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            body = in == null ? new byte[0] : readAll(in);
            c.disconnect();
        } catch (Exception e) {
            code = -1;
        }
        if (type == TYPE_BITMAP) {
            handler.respond(this, tag, code, body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length));
        } else {
            handler.respond(this, tag, code, body == null ? null : new String(body, StandardCharsets.UTF_8));
        }
    }

    static String resolve(String url)
    {
        String passport = System.getProperty("vivo.passport.url");
        Uri uri = Uri.parse(url);
        if (passport != null && PASSPORT_HOST.equals(uri.getHost())) {
            return passport + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        }
        return url;
    }

    private static String encode(String s)
    {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
