/*
 * Gson serializer that merges a request's base object and its optional extra object into one flat
 * JSON object. Fields whose primitive value is an empty string are dropped. Extra fields override
 * base fields with the same name, and non-primitive extra values are stored as JSON text strings.
 */
package quanotor;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jdpay.bury.proguard.ImplMethodsKeep;

import common.JsonUtils;
import common.RequestWrapper;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

/** @decs: 请求序列化器
 */
@ImplMethodsKeep
public class RequestSerializer implements JsonSerializer<RequestWrapper> {

    /**
     * 移除空的值
     */
    public final void removeEmptyPrimitives(final JsonObject object) {
        // 移除掉 entrySet 遍历过程中的值，防止并发修改异常。
        Iterator<Map.Entry<String, JsonElement>> it = object.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, JsonElement> entry = it.next();
            JsonElement value = entry.getValue();
            // Only primitives are checked; numbers and booleans never convert to an empty string,
            // so in practice only empty strings are removed.
            if (value.isJsonPrimitive()) {
                // 移除所有为空的元素
                if (TextUtils.isEmpty(value.getAsString())) {
                    // Removing through the iterator keeps the walk valid.
                    it.remove();
                }
            }
        }
    }

    @Override
    public JsonElement serialize(RequestWrapper src, Type typeOfSrc, JsonSerializationContext context) {
        // The base must serialize to a JSON object, or getAsJsonObject throws.
        JsonObject jsonObject = context.serialize(src.base)
                .getAsJsonObject();
        removeEmptyPrimitives(jsonObject);

        // 将 extra 数据整合到jsonObject 中
        if (src.extra != null) {
            JsonElement jsonElement = context.serialize(src.extra);
            if (jsonElement != null) {
                JsonObject extraObj = jsonElement.getAsJsonObject();
                removeEmptyPrimitives(extraObj);
                for (Map.Entry<String, JsonElement> entry : extraObj.entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value.isJsonPrimitive()) {
                        // add replaces any base field with the same key.
                        jsonObject.add(entry.getKey(), value);
                    } else {
                        try {
                            // A non-primitive value becomes a string of its JSON: an extra field
                            // tags=["a"] is stored as "tags":"[\"a\"]". Failures are printed and
                            // the field is skipped.
                            jsonObject.add(entry.getKey(), new JsonPrimitive(JsonUtils.GsonHolder.INSTANCE.gson
                                    .toJson(value)));
                        } catch (Throwable e) {
                            // absorb exception
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return jsonObject;
    }
}
