package com.alleno.txutils.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Gson helpers. Null or unparseable input gives null instead of an exception, since callers
 * check the result rather than catch.
 */
public class JsonUtils {

    /**
     * Throwable's own fields (stack trace, self-referencing cause) are left out, so an exception
     * serializes as the fields of its subclass only.
     */
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass() == Throwable.class;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
