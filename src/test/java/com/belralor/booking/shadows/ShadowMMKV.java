package com.belralor.booking.shadows;

import android.content.Context;
import android.os.Parcelable;
import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host side of MMKV (its store lives in a native library that has no JVM build): each MMKV id keeps its values in
 * a map for the test's run. Only the members the app calls.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    private static final Map<String, MMKV> STORES = new HashMap<>();
    private static String rootDir;
    private final Map<String, Object> values = new HashMap<>();

    @Resetter
    public static void reset() {
        STORES.clear();
        rootDir = null;
    }

    @Implementation
    protected static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return STORES.computeIfAbsent(id, k -> ReflectionHelpers.callConstructor(MMKV.class,
                ClassParameter.from(long.class, (long) STORES.size() + 1)));
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        return mmkvWithID(id);
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, String rootPath) {
        return mmkvWithID(rootPath + "/" + id);
    }

    private boolean put(String key, Object value) {
        values.put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T def, Class<?> type) {
        Object v = values.get(key);
        return type.isInstance(v) ? (T) v : def;
    }

    @Implementation protected boolean encode(String key, String v) { return put(key, v); }
    @Implementation protected boolean encode(String key, int v) { return put(key, v); }
    @Implementation protected boolean encode(String key, long v) { return put(key, v); }
    @Implementation protected boolean encode(String key, float v) { return put(key, v); }
    @Implementation protected boolean encode(String key, double v) { return put(key, v); }
    @Implementation protected boolean encode(String key, boolean v) { return put(key, v); }
    @Implementation protected boolean encode(String key, byte[] v) { return put(key, v); }
    @Implementation protected boolean encode(String key, Set<String> v) { return put(key, v); }
    @Implementation protected boolean encode(String key, Parcelable v) { return put(key, v); }

    @Implementation protected String decodeString(String key, String def) { return get(key, def, String.class); }
    @Implementation protected int decodeInt(String key, int def) { return get(key, def, Integer.class); }
    @Implementation protected long decodeLong(String key, long def) { return get(key, def, Long.class); }
    @Implementation protected float decodeFloat(String key, float def) { return get(key, def, Float.class); }
    @Implementation protected double decodeDouble(String key, double def) { return get(key, def, Double.class); }
    @Implementation protected boolean decodeBool(String key, boolean def) { return get(key, def, Boolean.class); }
    @Implementation protected byte[] decodeBytes(String key, byte[] def) { return get(key, def, byte[].class); }
    @Implementation protected Set<String> decodeStringSet(String key, Set<String> def) { return get(key, def, Set.class); }

    @Implementation
    protected <T extends Parcelable> T decodeParcelable(String key, Class<T> type) {
        return get(key, null, type);
    }

    @Implementation protected boolean containsKey(String key) { return values.containsKey(key); }
    @Implementation protected boolean contains(String key) { return values.containsKey(key); }
    @Implementation protected void removeValueForKey(String key) { values.remove(key); }
    @Implementation protected void clearAll() { values.clear(); }
}
