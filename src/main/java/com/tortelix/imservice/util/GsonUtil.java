package com.tortelix.imservice.util;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json 帮助类
 */
@Instrumented
public class GsonUtil {

    /**
     * Shared by every method here; reassigning it changes parsing for all callers.
     */
    public static Gson gson = new Gson();

    /**
     * 将json字符串转成bean对象
     *
     * @return bean, 失败返回空
     */
    public static <T> T json2Bean(String jsonStr, Class<T> cls) {

        try {
            Gson gson = GsonUtil.gson;
            // For any non-null gson this test is true, so parsing always goes through
            // GsonInstrumentation. If the field is null, the else call throws and the catch
            // returns null.
            if (gson instanceof Gson)
                return GsonInstrumentation.fromJson(gson, jsonStr, cls);
            else
                return gson.fromJson(jsonStr, cls);
        } catch (Exception e) {
            // Fails silently: malformed JSON or a type mismatch gives null with nothing logged,
            // the same result as null input.
            return null;
        }
    }

    /**
     * json字符串转成bean对象
     *
     * @return bean, 失败返回空
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> cls) {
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

        // obj is never assigned, so this path always returns null after printing the trace.
        return obj;
    }

    /**
     * 将json字符串转成list
     *
     * @return list, 失败返回空
     */
    public static List<?> jsonToList(String jsonStr, Type type) {
        List<?> obj = null;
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
        // T is not checked against type, so a mismatch only shows when the elements are read.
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
}
