/*
 * Describes one HTTP request as a method, a path, optional header and parameter maps and a string
 * tag, all filled in from an EndpointBuilder. The constructor copies the builder's maps, so
 * changes made to the builder afterwards don't reach an Endpoint that was already built. getUrl
 * appends the parameters to the path only for GET. validate rejects an empty path and any map that
 * EndpointUtils flags. equals, hashCode and toString all work from the same fields.
 */
package com.hello.hello.service.api.endpoint;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class Endpoint {

    protected HttpMethod method = HttpMethod.GET;

    protected String path = "";

    protected Map<String, String> headers = null;

    protected Map<String, String> params = null;

    protected String tag = null;

    /**
     * Maps stay null when the builder never created one. Otherwise they are copied into
     * LinkedHashMaps, which keep insertion order, so toString and the URL list the entries in the
     * order they were added.
     */
    public Endpoint(EndpointBuilder builder) {
        this.method = builder.method;
        this.path = builder.path;

        if (builder.headers != null) {
            this.headers = new LinkedHashMap<>(builder.headers);
        }

        if (builder.params != null) {
            this.params = new LinkedHashMap<>(builder.params);
        }

        if (builder.tag != null) {
            // The builder's tag may be any object; only its toString text is kept and compared.
            this.tag = builder.tag.toString();
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return the url of this endpoint. If the method is GET, the url will contain query params
     */
    public String getUrl() {
        // Other methods return the bare path and leave the params out of the URL.
        if (method == HttpMethod.GET) {
            return EndpointUtils.buildUrl(path, params, true);
        }
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, so a subclass instance is never equal to a plain
        // Endpoint.
        if (obj == null || Endpoint.class != obj.getClass()) {
            return false;
        }

        Endpoint endpoint = (Endpoint) obj;

        return !(!Objects.equals(method, endpoint.method)
                || !Objects.equals(path, endpoint.path)
                || !Objects.equals(headers, endpoint.headers)
                || !Objects.equals(params, endpoint.params)
                || !Objects.equals(tag, endpoint.tag)
        );

    }

    public void validate() throws IllegalStateException {
        // TextUtils.isEmpty treats null as empty, so an endpoint built with setPath(null) also
        // fails here.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalStateException("path is empty for endpoint:" + this);
        }
        if (EndpointUtils.containsNullKeyOrValue(headers)
                || EndpointUtils.containsNullKeyOrValue(params)) {
            throw new IllegalStateException("header or params contains null key or value for endpoint: " + this);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, path, headers, params, android.R.attr.priority, tag);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Endpoint{");
        sb.append("method=").append(method);
        sb.append(", path='").append(path).append('\'');
        if (!EndpointUtils.isEmpty(headers)) {
            sb.append(", headers=").append(headers);
        }
        if (!EndpointUtils.isEmpty(params)) {
            sb.append(", params=").append(params);
        }
        if (tag != null) {
            sb.append(", tag='").append(tag).append('\'');
        }
        sb.append('}');
        return sb.toString();
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
