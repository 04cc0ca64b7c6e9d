package app.sdk.push.core.model;

import android.text.TextUtils;

/**
 * 服务端下发并缓存的推送 SDK 列表（如 "MI,UMENG"），首项为优先使用的通道。
 */
public class CachedPushInfo {
    public final String value;
    public long time;

    public CachedPushInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The first entry of the list, trimmed; "" for an empty value.
     */
    public String getRomType() {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String[] values = value.split(",");
        return values.length > 0 ? values[0].trim() : "";
    }
}
