/*
 * Application for data-layer tests. Its onCreate does not call the superclass and only stores
 * itself in the two private static instance fields by reflection. setField lets a test change a
 * private field of any object in the same way.
 */
package com.gartera;

import com.lordara.base.app.BaseApplication;

import java.lang.reflect.Field;

/**
 * Test application for the data layer: it is the app's own application class, made reachable
 * through GarteraApplication.init() and BaseApplication.getInstance(), without the start-up tasks
 * (servers, crash upload, token service) that onCreate runs.
 */
public class DataTestApplication extends GarteraApplication {

    @Override
    public void onCreate() {
        // super.onCreate is never called, so nothing it sets up exists in these tests.
        setStatic(GarteraApplication.class, "sInstance", this);
        setStatic(BaseApplication.class, "instance", this);
    }

    /** Sets a private field of one of the app's objects, for a config a test must choose. */
    public static void setField(Object target, String name, Object value) {
        try {
            // getDeclaredField searches only the object's own runtime class. A field declared in a
            // superclass throws, and the throw becomes an AssertionError.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
