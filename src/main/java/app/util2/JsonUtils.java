package app.util2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import app.log2.Logger2;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON 转换工具类，统一管理应用内 JSON 序列化与反序列化操作。
 *
 * 用法示例：
 * <pre>
 * JsonUtils.toJson(object)
 * JsonUtils.fromJson(json, User.class)
 * JsonUtils.fromJsonLogged(json, User.class)
 * </pre>
 *
 * @see Gson
 */
public class JsonUtils {

    /**
     * The instance is shared by every method. Reassigning it changes serialization everywhere.
     */
    public static Gson GSON = new Gson();

    /**
     * 将对象转换为 JSON 字符串。
     */
    public static String toJson(Object object) {
        // Returns null instead of throwing, so callers must handle a null string.
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将对象转换为 JSON 字符串（返回 List 类型的 JSON 数组）。
     */
    public static String toJsonList(List<?> list) {
        // There is no try here: a null list makes getAsJsonArray throw rather than return null.
        JsonArray jsonArray = GSON.toJsonTree(list, new TypeToken<List<?>>() {
        }.getType()).getAsJsonArray();
        return GSON.toJson(jsonArray);
    }

    /**
     * 将 JSON 字符串转换为指定类型对象。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将 JSON 字符串转换为 List<T> 泛型列表。
     */
    public static <T> List<T> fromJsonList(String json, Type type) {
        // The type must describe a List<T>. The cast is unchecked, and a mismatch surfaces only
        // when elements are read.
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将 JSON 字符串转换为指定 Type（原始类型）的 List。
     */
    public static List<?> fromJsonListRaw(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将 JSON 字符串转换为指定类型对象，失败时记录异常。
     */
    public static <T> T fromJsonLogged(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            // Same as fromJson except that the failure goes to Logger2 instead of the stack trace
            // printout.
            Logger2.logError(e);
            return null;
        }
    }
}
