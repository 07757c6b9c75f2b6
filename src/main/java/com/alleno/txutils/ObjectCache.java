package com.alleno.txutils;

import com.alleno.txutils.network.model.TxUser;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory objects by class. SessionManager keeps the current user here; a user class not
 * cached yet is loaded from the session.
 */
public class ObjectCache {
    private static final Map<Class<?>, Object> CACHE = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> cls) {
        Object value = CACHE.get(cls);
        if (value == null && TxUser.class.isAssignableFrom(cls)) {
            value = SessionManager.loadUser((Class<? extends TxUser>) cls);
        }
        return (T) value;
    }

    public static synchronized void put(Class<?> cls, Object value) {
        CACHE.put(cls, value);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
