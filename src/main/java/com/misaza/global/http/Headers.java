/*
 * Keeps header names and values in insertion order; the constructor copies the builder's map, and
 * toMap returns that copy itself.
 */
package com.misaza.global.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's headers.
 */
public class Headers {
    private final Map<String, String> values;

    Headers(Builder builder) {
        values = new LinkedHashMap<>(builder.values);
    }

    public Map<String, String> toMap() {
        return values;
    }

    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Headers build() {
            return new Headers(this);
        }
    }
}
