/*
 * Builds a request URL string from an authority, appended path segments and query parameters. The
 * calls chain, build() can be called any number of times, and it joins the parameters with the
 * skipNulls Joiner.
 */
package com.selmelia.regional.common.api;

import com.selmelia.regional.common.PreconditionUtils;
import com.selmelia.regional.common.Utils;
import com.selmelia.regional.guava.Joiner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UriBuilder {

    private String path;
    private Map<String, String> queryParams;

    public static UriBuilder create(String authority) {
        return new UriBuilder(authority);
    }

    public static UriBuilder create(Api endpoint) {
        return create(endpoint.getUrl());
    }

    private UriBuilder(String authority) {
        this.path = authority;
        this.queryParams = new HashMap<>(0);
    }

    public UriBuilder appendPath(String path) {
        this.path += "/" + path;
        return this;
    }

    /**
     * A blank key throws IllegalArgumentException, a blank value silently skips the parameter, and
     * a repeated key replaces the earlier value.
     */
    public UriBuilder addQueryParam(String key, String value) {
        PreconditionUtils.checkNotBlank(key, "name must not be null or empty");
        if (!Utils.isNullOrBlank(value)) {
            queryParams.put(key, value);
        }
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder(this.path);
        // query params builder
        if (queryParams.size() > 0) {
            // The parameters come out in HashMap order, so their order in the URL is not the order
            // they were added in; for example, q=x and p=1 may yield "?p=1&q=x".
            List<String> params = new ArrayList<>(0);
            for (Map.Entry<String, String> e : queryParams.entrySet()) {
                params.add(e.getKey() + "=" + e.getValue());
            }
            sb.append("?").append(Joiner.on("&").skipNulls().join(params));
        }
        return sb.toString();
    }
}
