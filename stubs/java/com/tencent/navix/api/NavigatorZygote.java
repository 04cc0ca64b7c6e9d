package com.tencent.navix.api;

import android.content.Context;

import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.navigator.NavigatorWalk;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Entry point of the navigation SDK: with(context) gives the process-wide instance, which holds one
 * navigator per kind, the location API and the start-up settings; view creates a navigation map
 * layer and object creates a plain SDK object of the given class.
 */
public class NavigatorZygote {

    public static Context applicationContext;

    private static NavigatorZygote instance;

    private final LocationApi locationApi = new LocationApi();
    private final Map<Class<?>, Object> navigators = new HashMap<>();
    private NavigatorConfig config;
    private boolean started;

    public static synchronized NavigatorZygote with(Context context) {
        if (context != null && applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            instance = new NavigatorZygote();
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void init(NavigatorConfig config) {
        this.config = config;
    }

    public NavigatorConfig getConfig() {
        return config;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public LocationApi locationApi() {
        return locationApi;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T navigator(Class<T> type) {
        Object navigator = navigators.get(type);
        if (navigator == null) {
            if (type == NavigatorDrive.class) {
                navigator = new NavigatorDrive(locationApi);
            } else if (type == NavigatorWalk.class) {
                navigator = new NavigatorWalk();
            } else {
                navigator = object(type);
            }
            navigators.put(type, navigator);
        }
        return (T) navigator;
    }

    public <T> T view(Class<T> type) {
        if (type == NavigatorLayerRootDrive.class) {
            return type.cast(new NavigatorLayerRootDrive(applicationContext));
        }
        return object(type);
    }

    public <T> T object(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
    }
}
