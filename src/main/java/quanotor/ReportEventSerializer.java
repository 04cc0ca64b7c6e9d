/*
 * Gson serializer that flattens an EventData into one JSON object. Parameter items become string
 * fields, extras are merged over them, and a log level is added when it is set. Empty values are
 * dropped throughout.
 */
package quanotor;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jdpay.bury.proguard.ImplMethodsKeep;

import common.EventData;
import common.ValueProvider;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * desc ：自定义序列化
 * <p>
 */
@ImplMethodsKeep
public class ReportEventSerializer implements JsonSerializer<EventData> {

    @Override
    public JsonElement serialize(EventData src, Type typeOfSrc, JsonSerializationContext context) {

        Map<String, String> tempMap = new HashMap<>();
        for (ParamItem item : src.paramGroup.params) {
            if (item == null) {
                continue;
            }

            String valueStr = "";
            // Type 0 stores the value as text, and type 1 treats it as a class name to instantiate
            // and call. Any other type leaves the value empty, so the item is skipped.
            switch (item.type) {
                case 0:
                    // 保存纯文本
                    valueStr = item.value;
                    break;
                case 1:
                    // 保存函数执行结果
                    try {
                        // The class needs an accessible no-arg constructor and must implement
                        // ValueProvider; any failure is printed and the item is dropped.
                        Class<?> clz = Class.forName(item.value);
                        ValueProvider callback = (ValueProvider) clz.newInstance();
                        valueStr = callback.get();
                    } catch (Throwable e) {
                        // absorb exception
                        e.printStackTrace();
                    }
                    break;
            }

            if (!TextUtils.isEmpty(valueStr)) {
                tempMap.put(item.key, valueStr);
            }
        }

        // 提取 extras
        for (Map.Entry<String, String> entry : src.extras
                .entrySet()) {
            if (entry == null) {
                continue;
            }
            String value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // Extras are added after the items, so a shared key takes the extra's value: item
            // a="x" with extra a="y" yields "a":"y".
            tempMap.put(entry.getKey(), value);
        }

        JsonObject jsonObject = context.serialize(tempMap)
                .getAsJsonObject();

        int logLevel = src.logLevel;
        // -1 means no level, so the field is left out.
        if (logLevel != -1) {
            jsonObject.addProperty("logLevel", logLevel);
        }

        return jsonObject;
    }
}
