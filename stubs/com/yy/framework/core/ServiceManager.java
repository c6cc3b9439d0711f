package com.yy.framework.core;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the app's service manager: one service object per service interface. */
public class ServiceManager {
    private final Map<Class<?>, Object> services = new HashMap<>();

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
