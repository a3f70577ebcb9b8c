package com.welbeza.education.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reads the server's JSON with Gson. Members that hold objects or arrays come back as JSON text.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * The envelope's "data" member.
     */
    public static String pareseData(String json) {
        return getStringValue(json, "data");
    }

    /**
     * The envelope's "message" member.
     */
    public static String parseMessage(String json) {
        return getStringValue(json, "message");
    }

    /**
     * A member of a JSON object: a string or number as its text, an object or array as JSON, and
     * null when the member or the object is missing.
     */
    public static String getStringValue(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> jsonToList(String json, Class<T> cls) {
        return (ArrayList<T>) gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
