/*
 * Collects the method, path, parameters and tag through chained setters and turns them into an
 * Endpoint with build. The builder can be built from again, because Endpoint copies its maps.
 */
package com.hello.hello.service.api.endpoint;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class EndpointBuilder {

    protected Endpoint.HttpMethod method = Endpoint.HttpMethod.GET;

    protected String path = "";

    protected Map<String, String> headers = null;

    protected Map<String, String> params = null;

    protected Object tag = null;

    /**
     * GET method
     */
    public EndpointBuilder useGet() {
        method = Endpoint.HttpMethod.GET;
        return this;
    }

    /**
     * POST method
     */
    public EndpointBuilder usePost() {
        method = Endpoint.HttpMethod.POST;
        return this;
    }

    /**
     * Build an endpoint from the current choices
     *
     * @return endpoint with current settings
     */
    public Endpoint build() {
        return new Endpoint(this);
    }

    /**
     * Set the path
     *
     * @param path url of the endpoint
     */
    public EndpointBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public EndpointBuilder addParamIfValue(Object key, Object value) {
        // A null value becomes an empty string and is skipped, as is an empty value. For example,
        // addParamIfValue("q", null) adds nothing, while a value of 0 is stored as "0".
        final String stringValue = Objects.toString(value, "");
        if (!stringValue.isEmpty()) {
            addParam(key, value);
        }
        return this;
    }

    public EndpointBuilder addParam(Object key, Object value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        // A null key throws NullPointerException. A null value is stored as null, and
        // Endpoint.validate passes such maps to its null check.
        params.put(key.toString(), Objects.toString(value, null));
        return this;
    }

    public EndpointBuilder addParams(Map<String, String> stringStringMap) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        // Entries whose key is already present overwrite the earlier value.
        params.putAll(stringStringMap);
        return this;
    }
}
