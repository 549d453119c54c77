/*
 * Maps JSON text to objects of a given class with Gson, either one object or a JSON array of them.
 */
package com.pelrovia.supplier.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> valueType) {
        return new Gson().fromJson(json, valueType);
    }

    public static <T> List<T> fromJsonArray(String jsonListString, Class<T> cls) {
        List<T> retList = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(jsonListString);
            for(int i=0; i<arr.length(); i++){
                // Each element is turned back into JSON text by org.json and parsed on its own by
                // Gson.
                T value = fromJson(arr.get(i).toString(), cls);
                retList.add(value);
            }
            return retList;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure gives null, not a partial list, so callers must check for null; "[]"
            // gives an empty list.
            return null;
        }
    }
}
