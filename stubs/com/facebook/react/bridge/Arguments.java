// Stand-in for React Native's Arguments: makes the maps and arrays passed between Java and JS,
// here Java-backed ones, and reads the JSON a run writes JS values in.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * A JSON array as the arguments JS would pass: numbers become Doubles, objects maps, arrays
     * arrays, and JSON null null.
     */
    public static ReadableArray fromJson(String jsonArray) throws JSONException {
        return (ReadableArray) fromJsonValue(new JSONArray(jsonArray));
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JavaOnlyMap map = new JavaOnlyMap();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.values.put(key, fromJsonValue(object.get(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JavaOnlyArray list = new JavaOnlyArray();
            for (int i = 0; i < array.length(); i++) {
                list.values.add(fromJsonValue(array.get(i)));
            }
            return list;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value == JSONObject.NULL ? null : value;
    }

    static Object toJson(Object value) {
        try {
            if (value instanceof JavaOnlyMap) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Object> entry : ((JavaOnlyMap) value).values.entrySet()) {
                    object.put(entry.getKey(), toJson(entry.getValue()));
                }
                return object;
            } else if (value instanceof JavaOnlyArray) {
                JSONArray array = new JSONArray();
                for (Object item : ((JavaOnlyArray) value).values) {
                    array.put(toJson(item));
                }
                return array;
            }
        } catch (JSONException e) {
            // Only a NaN or infinite number gets here; JS has no JSON for them either.
            throw new IllegalArgumentException(e);
        }
        return value == null ? JSONObject.NULL : value;
    }
}
