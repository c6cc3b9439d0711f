package com.yy.appbase.kvomodule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the app's module registry: one instance per module class, made on first use. */
public final class KvoModuleManager {
    private static final Map<Class<?>, Object> MODULES = new ConcurrentHashMap<>();

    public static <T> T getModule(Class<T> type) {
        return type.cast(MODULES.computeIfAbsent(type, k -> {
            try {
                return k.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
