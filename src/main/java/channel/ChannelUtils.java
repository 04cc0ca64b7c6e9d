/*
 * Reads channel information stored inside the installed APK. Each lookup first resolves the APK
 * path from ApplicationInfo.sourceDir and returns null when it is unavailable. Otherwise it hands
 * the file to ChannelReader, either for one ChannelEntry or for the whole key-value map.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

/**
 * @brief 从 APK 文件读取渠道信息
 */
public final class ChannelUtils {
    @Nullable
    public static String getChannelValue(@NonNull Context context, @NonNull String key) {
        Map<String, String> channelMap = getChannelMap(context);
        // Without a map no key can be looked up, so the result is null.
        if (channelMap == null) {
            return null;
        }

        return channelMap.get(key);
    }

    @Nullable
    public static String getApkPath(@NonNull Context context) {
        // Any Throwable while reading application info is swallowed and reported as a null path,
        // so callers only ever see a missing path.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 读取渠道号，未知渠道返回 null
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        // Passes null as the default so an unknown channel yields null.
        return getChannelOrDefault(context, null);
    }

    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String defaultValue) {
        ChannelEntry channelEntry = getChannelEntry(context);
        if (channelEntry == null) {
            // The default is used when the path or entry is missing; a present entry returns its
            // own value unchanged.
            return defaultValue;
        }
        return channelEntry.getValue();
    }

    @Nullable
    public static ChannelEntry getChannelEntry(@NonNull Context context) {
        String apkPath = getApkPath(context);
        // TextUtils.isEmpty treats both a null and a zero-length path as missing.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ChannelReader.readEntry(new File(apkPath));
    }

    /**
     * 获取渠道号和额外信息，有效数据返回 Map，否则返回 null
     */
    @Nullable
    public static Map<String, String> getChannelMap(@NonNull Context context) {
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        return ChannelReader.readMap(new File(apkPath));
    }
}
