package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of one request. A null value is left out, so the server sees the field as missing.
 */
public class Params {

    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public Params put(String key, Object value) {
        if (value != null) {
            urlParams.put(key, String.valueOf(value));
        }
        return this;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
