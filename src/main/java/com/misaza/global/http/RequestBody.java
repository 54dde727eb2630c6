/*
 * Wraps form parameters as a map from each name to its list of values, for example "id" to ["1",
 * "2"].
 */
package com.misaza.global.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form parameters of a request body.
 */
public class RequestBody {
    private final Map<String, List<String>> params;

    RequestBody(Builder builder) {
        // Holds the builder's map itself rather than a copy, so later changes to that map also
        // show in the body.
        params = builder.params;
    }

    public Map<String, List<String>> getParams() {
        return params;
    }

    public static class Builder {
        private Map<String, List<String>> params = new HashMap<>();

        public Builder setParams(Map<String, List<String>> params) {
            this.params = params;
            return this;
        }

        public RequestBody build() {
            return new RequestBody(this);
        }
    }
}
