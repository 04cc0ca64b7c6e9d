/*
 * Converts a JSON text into plain Java collections of strings, reading only the object stored
 * under one top-level key. getInstance lazily creates and then returns one shared parser. Each
 * method first asks PatchProxy whether a hot patch replaces it; if so, it returns the patch's
 * result and skips its own body.
 */
package app.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 解析json数据的工具类 <p/>
 */
public class ConfigJsonParser {
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static ConfigJsonParser instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取ConfigJsonParser的单例对象
     */
    public static ConfigJsonParser getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18513, new Class[0], ConfigJsonParser.class);
        if (result.isSupported) {
            return (ConfigJsonParser) result.result;
        } else if (instance == null) {
            // The second null check, made under the class lock, stops two threads that both saw
            // null from each creating an instance.
            synchronized (ConfigJsonParser.class) {
                if (instance == null) {
                    instance = new ConfigJsonParser();
                }
            }
        }
        return instance;
    }

    /**
     * 解析key对应的json对象，返回其各个值的字符串列表
     */
    public List<String> parseStringList(String jsonString, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString, key}, this, changeQuickRedirect, false, 18514, new Class[]{String.class, String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> list = new ArrayList<>();
        // Gson's getAsJsonObject(key) yields null for a missing key. The text must parse to a JSON
        // object, or Gson throws.
        JsonElement ele = new JsonParser().parse(jsonString).getAsJsonObject().getAsJsonObject(key);
        // Values are added in member order; each must be a primitive or a one-element array for
        // getAsString. Example: {"k":{"a":"x","b":2}} with key "k" gives [x, 2].
        for (Map.Entry<String, JsonElement> entry : ele.getAsJsonObject().entrySet()) {
            list.add(entry.getValue().getAsString());
        }
        return list;
    }

    /**
     * 解析key对应的json对象，每个值为数组，数组元素取其单个字符串值；key不存在时返回null
     */
    public LinkedHashMap<String, List<String>> parseStringListMap(String jsonString, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString, key}, this, changeQuickRedirect, false, 18515, new Class[]{String.class, String.class}, LinkedHashMap.class);
        if (result.isSupported) {
            return (LinkedHashMap) result.result;
        }
        JsonParser parser = new JsonParser();
        LinkedHashMap<String, List<String>> map = new LinkedHashMap<>();
        JsonElement ele = parser.parse(jsonString).getAsJsonObject().getAsJsonObject(key);
        // A missing key is checked here, so the method returns null rather than an empty map.
        if (ele != null) {
            Iterator<Map.Entry<String, JsonElement>> it = ele.getAsJsonObject().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> entry = it.next();
                List<String> list = new ArrayList<>();
                List<String> list1 = new ArrayList<>();
                JsonElement value = entry.getValue();
                // Each value must be an array of arrays, and each inner array must hold one
                // element for getAsString. Example: {"k":{"a":[["x"],["y"]]}} gives {a=[x, y]},
                // and an empty outer array gives an empty list.
                JsonArray array = value.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonArray array1 = array.get(i).getAsJsonArray();
                    list.add(array1.getAsString());
                }
                // The LinkedHashMap keeps the JSON key order for callers.
                map.put(entry.getKey(), list);
            }
            return map;
        }
        return null;
    }
}
