package com.zalvilix.petro.utils;

import com.google.gson.JsonObject;

/**
 * JSON for H5 pages (QuickBean.jsonInfo)
 */
public class JsonBuildUtils {

    /**
     * One key/value object, e.g. {"messageID":"12"}. A null value gives a JSON null.
     */
    public static String buildNormalRequestJson(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json.toString();
    }
}
