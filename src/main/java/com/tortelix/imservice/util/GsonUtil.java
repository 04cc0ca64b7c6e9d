/*
 * Converts between JSON text and objects through one shared Gson instance, passing each call
 * through an instrumentation wrapper that takes that instance as an argument. The core conversions
 * catch every exception and return null instead, so callers must check for null rather than handle
 * parse errors. The many short methods further down only forward to objectToJson, jsonToBean or
 * fromJson(String, Type), so their behaviour follows those three.
 */
package com.tortelix.imservice.util;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.google.gson.Gson;

import android.util.Log;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

/**
 * Json 帮助类
 */
@Instrumented
public class GsonUtil {

    /**
     * Used by every conversion; it is public and not final, so replacing it changes later
     * conversions, while GSON keeps the instance captured at class initialisation.
     */
    public static Gson gson = new Gson();

    /**
     * 将json字符串转成bean对象
     *
     * @return bean, 失败返回空
     */
    public static <T> T json2Bean(String jsonStr, Class<T> cls) {

        // Unlike jsonToBean, this swallows the exception without printing it; both return null on
        // failure.
        try {
            Gson gson = GsonUtil.gson;
            if (gson instanceof Gson)
                return GsonInstrumentation.fromJson(gson, jsonStr, cls);
            else
                return gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * json字符串转成bean对象
     *
     * @return bean, 失败返回空
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> cls) {
        // obj stays null and is returned only when the conversion throws, after the stack trace is
        // printed.
        T obj = null;
        try {
            Gson gson = GsonUtil.gson;
            if (gson instanceof Gson)
                return GsonInstrumentation.fromJson(gson, jsonStr, cls);
            else
                return gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 将json字符串转成list
     *
     * @return list, 失败返回空
     */
    public static <T> List<T> jsonToList(String jsonStr, Type type) {
        // The Type argument, for example from a TypeToken, decides the element class; returns null
        // on failure.
        List<T> obj = null;
        try {
            Gson gson = GsonUtil.gson;
            if (gson instanceof Gson)
                return GsonInstrumentation.fromJson(gson, jsonStr, type);
            else
                return gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 将json字符串转为泛型类型list
     *
     * @return list, 失败返回空
     */
    public static <T> List<T> jsonToListGeneric(String jsonStr, Type type) {
        List<T> obj = null;
        try {
            Gson gson = GsonUtil.gson;
            if (gson instanceof Gson)
                return GsonInstrumentation.fromJson(gson, jsonStr, type);
            else
                return gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * javabean 转成 json 字符串
     *
     * @return null , 失败
     */
    public static String objectToJson(Object obj) {
        // json stays null and is returned only when serialisation throws, after the stack trace is
        // printed.
        String json = null;
        try {
            Gson gson = GsonUtil.gson;
            if (gson instanceof Gson)
                return GsonInstrumentation.toJson(gson, obj);
            else
                return gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /*
     * The same conversions under the other names their callers use.
     */
    public static final Gson GSON = gson;

    /**
     * Each alias from here on returns exactly what objectToJson returns, including null on
     * failure.
     */
    public static String toJson(Object obj) {
        return objectToJson(obj);
    }

    public static String g(Object obj) {
        return objectToJson(obj);
    }

    public static String f(Object obj) {
        return objectToJson(obj);
    }

    public static String toJsonString(Object obj) {
        return objectToJson(obj);
    }

    public static String listToJson(Collection<?> list) {
        return objectToJson(list);
    }

    public static String listTojson(Collection<?> list) {
        return objectToJson(list);
    }

    public static String setTojson(Collection<?> set) {
        return objectToJson(set);
    }

    /**
     * Logs the object as JSON.
     */
    public static void logObject(Object obj) {
        // String.valueOf turns a failed conversion's null into the text "null", so a failure still
        // logs a debug line under the tag GsonUtil.
        Log.d("GsonUtil", String.valueOf(objectToJson(obj)));
    }

    /**
     * A Class argument binds to this overload rather than fromJson(String, Type), because Class<T>
     * is the more specific parameter type, so fromJson(s, Foo.class) goes through jsonToBean.
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    public static <T> T a(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    public static <T> T b(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    public static <T> T jsonToObject(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    public static <T> T parseJson(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    public static <T> T parseObject(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    public static <T> T parse(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    public static <T> T fromJsonString(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    public static <T> T fromJsonClass(String jsonStr, Class<T> cls) {
        return jsonToBean(jsonStr, cls);
    }

    /**
     * Parses into a generic type, e.g. new TypeToken<List<Foo>>(){}.getType(); null on bad input.
     */
    public static <T> T fromJson(String jsonStr, Type type) {
        // Calls the wrapper directly with no instanceof branch; any exception prints its stack
        // trace and yields null.
        try {
            return GsonInstrumentation.fromJson(gson, jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * T is inferred from the caller's assignment and never checked inside, so a mismatched Type
     * surfaces as a cast failure at the caller, outside this try.
     */
    public static <T> T c(String jsonStr, Type type) {
        return fromJson(jsonStr, type);
    }

    public static <T> T fromJsonType(String jsonStr, Type type) {
        return fromJson(jsonStr, type);
    }

    public static <T> T fromJsonByType(String jsonStr, Type type) {
        return fromJson(jsonStr, type);
    }

    public static <T> T fromJsonWithType(String jsonStr, Type type) {
        return fromJson(jsonStr, type);
    }

    public static <T> T fromJsonList(String jsonStr, Type type) {
        return fromJson(jsonStr, type);
    }
}
