package com.jalmetor.eduread.api;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named string values of a request, sent as one JSON object.
 */
public class JsonParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(values);
    }
}
