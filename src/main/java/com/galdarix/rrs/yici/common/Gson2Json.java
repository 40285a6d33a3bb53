/*
 * Wraps Gson parsing of a JSON string into one object, a list of a given element class, or a list
 * of string-keyed maps. Each method swallows any parse exception and returns its starting value
 * instead.
 */
package com.galdarix.rrs.yici.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Gson2Json {

    public static <T> T getBean(String jsonString, Class<T> cls) {
        // Stays null when parsing throws, so callers cannot tell bad JSON from a JSON null.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {

        }
        return t;
    }

    public static <T> List<T> getBeans(String jsonString, Class<T> cls) {
        // Returned unchanged, and still empty, if parsing throws.
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            // the element type must come from cls, a TypeToken<List<T>> loses it to erasure
            list = gson.fromJson(jsonString, TypeToken.getParameterized(List.class, cls).getType());
        } catch (Exception e) {

        }
        return list;
    }

    public static List<Map<String, Object>> listKeyMaps(String jsonString) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            Gson gson = new Gson();
            // Values have no declared type here, so Gson yields its defaults, such as Double for
            // every number.
            list = gson.fromJson(jsonString,
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
        } catch (Exception e) {

        }
        return list;
    }
}
