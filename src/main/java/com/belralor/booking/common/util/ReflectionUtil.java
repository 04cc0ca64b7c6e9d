package com.belralor.booking.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers. Fields are looked up on the object's class and its superclasses, private
 * ones included; a failure gives null (or false) rather than an exception.
 */
public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /** The value of the named field of the object. */
    public static Object getField(Object target, String name) {
        if (target == null || name == null) {
            return null;
        }
        try {
            Field field = findField(target.getClass(), name);
            return field == null ? null : field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getFieldValue(Object target, String name) {
        return getField(target, name);
    }

    /** Sets the named field of the object; false when there is no such field or it cannot be set. */
    public static boolean setField(Object target, String name, Object value) {
        if (target == null || name == null) {
            return false;
        }
        try {
            Field field = findField(target.getClass(), name);
            if (field == null) {
                return false;
            }
            field.set(target, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setFieldValue(Object target, String name, Object value) {
        return setField(target, name, value);
    }

    /** Calls the named public no-argument method of the object and returns its result. */
    public static Object getMethod(Object target, String methodName) {
        if (target == null || methodName == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }

    /** A new instance of the named class, made with its no-argument constructor. */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** The type arguments the object's class gives its generic superclass (empty when none). */
    public static Type[] getGenericTypes(Object target) {
        if (target == null) {
            return new Type[0];
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments();
            }
        }
        return new Type[0];
    }
}
