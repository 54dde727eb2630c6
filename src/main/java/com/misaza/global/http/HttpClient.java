/*
 * Runs one blocking HTTP exchange per Call. newCall wraps a request, and execute opens a
 * connection and applies the client's timeouts, the shared user agent from Settings and the
 * request's headers. It then reads the response body as text and disconnects on every exit.
 */
package com.misaza.global.http;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Sends requests over HttpURLConnection with the configured timeouts. A 404 surfaces as
 * FileNotFoundException and a timeout as TimeoutException; any other status is a response.
 */
public class HttpClient {
    private final int connectTimeout;
    private final int readTimeout;

    HttpClient(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    public Call newCall(HttpRequest request) {
        return new Call(request);
    }

    /**
     * An inner class rather than a static one, so each Call uses the timeouts of the client that
     * created it.
     */
    public class Call {
        private final HttpRequest request;

        Call(HttpRequest request) {
            this.request = request;
        }

        public HttpResponse execute() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                // Both timeouts are in milliseconds, and the builder sets each to 10000 by
                // default.
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setRequestMethod(request.getMethod());
                // The request's own headers are applied after this with setRequestProperty too, so
                // a User-Agent among them replaces this one.
                if (Settings.getInstance().getUserAgent() != null) {
                    connection.setRequestProperty("User-Agent", Settings.getInstance().getUserAgent());
                }
                if (request.getHeaders() != null) {
                    for (Map.Entry<String, String> e : request.getHeaders().toMap().entrySet()) {
                        connection.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
                if ("POST".equals(request.getMethod())) {
                    connection.setDoOutput(true);
                    // Opening and then closing the output stream sends the POST with an empty
                    // body.
                    connection.getOutputStream().close();
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new FileNotFoundException(request.getUrl());
                }
                // A status of 400 or more is read from the error stream, which may be null and
                // then gives an empty body; for example, a 500 with no body returns
                // HttpResponse(500, "").
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String body = in == null ? "" : StreamUtils.readText(in);
                return new HttpResponse(code, body);
            } catch (SocketTimeoutException e) {
                throw new TimeoutException(e.getMessage());
            } finally {
                // Runs after the return and after every exception, including the converted
                // timeout.
                connection.disconnect();
            }
        }
    }

    public static class Builder {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;

        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
