/*
 * Describes a request's URL, method and headers, assembled through the nested Builder that
 * HttpManager uses to make a POST.
 */
package com.misaza.global.http;

public class HttpRequest {
    private Headers headers;
    private String method;
    private String url;

    HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
    }

    public String getMethod() {
        return this.method;
    }

    public void setBody(RequestBody requestBody) {
    }

    /**
     * Only the URL can change after build; method and headers are fixed by the builder.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public Headers getHeaders() {
        return this.headers;
    }

    public String getUrl() {
        return this.url;
    }

    public static class Builder {
        String url;
        Headers headers;
        /**
         * Defaults to GET and post() switches it, so new
         * Builder().setUrl(u).setHeaders(h).post().build() yields method "POST".
         */
        String method = "GET";
        RequestBody body = new RequestBody.Builder().build();

        public HttpRequest.Builder setHeaders(Headers headers) {
            this.headers = headers;
            return this;
        }

        public HttpRequest.Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Rejects a missing URL with IllegalStateException; headers may stay null because only the
         * URL is checked.
         */
        public HttpRequest build() {
            if (this.url == null) {
                throw new IllegalStateException("url == null");
            } else {
                return new HttpRequest(this);
            }
        }

        public HttpRequest.Builder post() {
            this.method = "POST";
            return this;
        }
    }
}
