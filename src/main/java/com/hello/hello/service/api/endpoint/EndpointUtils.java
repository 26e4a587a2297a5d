package com.hello.hello.service.api.endpoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Helpers for Endpoint: map checks and building a URL with query params.
 */
public final class EndpointUtils {

    private EndpointUtils() {
    }

    public static boolean isEmpty(Map<String, String> map) {
        return map == null || map.isEmpty();
    }

    public static boolean containsNullKeyOrValue(Map<String, String> map) {
        if (map == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends params to path as a query string ("path?k=v&k2=v2"), URL-encoding keys and values
     * when encode is set. Without params the path is returned unchanged.
     */
    public static String buildUrl(String path, Map<String, String> params, boolean encode) {
        if (isEmpty(params)) {
            return path;
        }
        StringBuilder sb = new StringBuilder(path);
        char separator = path.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator)
                    .append(encode ? encode(entry.getKey()) : entry.getKey())
                    .append('=')
                    .append(encode ? encode(entry.getValue()) : entry.getValue());
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
