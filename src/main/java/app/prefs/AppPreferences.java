/*
 * Keeps app settings in two layers: an MKUtils key-value store in front of the SharedPreferences
 * file named by prefsFile, with one shared instance from getInstance. Cached reads check MKUtils
 * first; on a miss they read the file and copy the value into MKUtils, so later reads of that key
 * come from MKUtils. The cache* writes go only to MKUtils, the commit* writes go only to the file,
 * and the raw reads read only the file, so which layer a caller writes decides which reads will
 * see it. User-scoped methods prefix each key with getUserKeyPrefix(), and group methods use a
 * named MKUtils store plus a preference file named after the group.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;

import java.util.Set;

/**
 * Every method except setEnabled, isEnabled and cacheStringInGroup first asks PatchProxy; when the
 * returned result is supported, its value is cast and returned and the normal body is skipped.
 */
@Instrumented
public class AppPreferences {
    /**
     * File name behind getPreferences, and so behind every ungrouped file read, commit and removal
     * in this class.
     */
    public static final String prefsFile = "dida";
    public static final String carTypePrefsFile = "dida_car_type";
    public static final String cityPrefsFile = "dida_city";
    public static final String taxiPrefsFile = "dida_taxi";
    /**
     * Filled lazily by getInstance and then reused for the life of the process.
     */
    public static AppPreferences instance;
    public boolean enabled;

    public static AppPreferences getInstance() {
        // The static form passes null as the target because there is no instance yet.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 906, new Class[0], AppPreferences.class);
        if (result.isSupported) {
            return (AppPreferences) result.result;
        }
        // First check skips the lock once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
    /**
     * defValue is a string, not a boolean, because it passes through readStringInGroup as the
     * fallback text.
     */
    public boolean readBoolean(String group, String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, defValue}, this, changeQuickRedirect, false, 915, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case; anything else,
        // including null, gives false. So a stored "yes" reads as false, and an absent key with
        // defValue "true" reads as true.
        return Boolean.parseBoolean(readStringInGroup(group, key, defValue));
    }

    /*
     * @return 用户ID前缀，用于唯一标识每个用户的字段
     */
    public String getUserKeyPrefix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 907, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Computed on every call, so the prefix follows whichever user UserManager returns at that
        // moment. If getCid() yields 42, key "city" becomes "42_city"; with no user, the prefix is
        // empty and the key is used as given.
        V3UserInfoEntity user = UserManager.getUserInfo();
        return user != null ? user.getCid() + "_" : "";
    }

    /**
     * Writes only to MKUtils under the prefixed key and returns putValue's result; the preference
     * file is not touched.
     */
    public boolean cacheUserLong(String key, long value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 917, new Class[]{String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(getUserKeyPrefix() + key, value);
    }

    public long readCachedLong(String key, long defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defValue)}, this, changeQuickRedirect, false, 916, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Read-through: a hit in MKUtils is returned as is, and the file is consulted only when
        // MKUtils lacks the prefixed key.
        if (MKUtils.INSTANCE.containsKey(getUserKeyPrefix() + key)) {
            return MKUtils.INSTANCE.getLong(getUserKeyPrefix() + key, defValue);
        }
        // On a miss the file value, or defValue if the file also lacks the key, is copied into
        // MKUtils. If neither layer has "t", readCachedLong("t", 0) returns 0 and stores 0, and a
        // later readCachedLong("t", 5) then returns 0, not 5.
        long value = getPreferences().getLong(getUserKeyPrefix() + key, defValue);
        MKUtils.INSTANCE.putValue(getUserKeyPrefix() + key, value);
        return value;
    }

    /**
     * Same read-through as readCachedLong, but with the key used as given, without the user
     * prefix.
     */
    public long readLongPlain(String key, long defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defValue)}, this, changeQuickRedirect, false, 927, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        if (MKUtils.INSTANCE.containsKey(key)) {
            return MKUtils.INSTANCE.getLong(key, defValue);
        }
        long value = getPreferences().getLong(key, defValue);
        MKUtils.INSTANCE.putValue(key, value);
        return value;
    }

    /**
     * The cast to Object picks the general putValue overload for the string.
     */
    public boolean cacheUserString(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 909, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(getUserKeyPrefix() + key, (Object) value);
    }

    public String readCachedString(String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, 910, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Here the key is used as given, without the user prefix, so this reads the entries
        // written by cacheStringPlain and not those written by cacheUserString.
        if (MKUtils.INSTANCE.containsKey(key)) {
            return MKUtils.INSTANCE.getString(key, defValue);
        }
        String value = getPreferences().getString(key, defValue);
        MKUtils.INSTANCE.putValue(key, (Object) value);
        return value;
    }

    /**
     * Unprefixed MKUtils write; it behaves the same as cacheIntPlain.
     */
    public boolean cacheInt(String key, int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 934, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(key, value);
    }

    public boolean cacheUserInt(String key, int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 918, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(getUserKeyPrefix() + key, value);
    }

    /**
     * Synchronous commit to the file only. MKUtils is not updated, so once readCachedInt has
     * copied this key into MKUtils, it keeps returning that copy rather than the committed value.
     */
    public boolean commitUserInt(String key, int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 941, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getEditor().putInt(getUserKeyPrefix() + key, value).commit();
    }

    /**
     * Prefixed read-through, the int counterpart of readCachedLong, including storing defValue
     * when both layers lack the key.
     */
    public int readCachedInt(String key, int defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 913, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (MKUtils.INSTANCE.containsKey(getUserKeyPrefix() + key)) {
            return MKUtils.INSTANCE.getInt(getUserKeyPrefix() + key, defValue);
        }
        int value = getPreferences().getInt(getUserKeyPrefix() + key, defValue);
        MKUtils.INSTANCE.putValue(getUserKeyPrefix() + key, value);
        return value;
    }

    public boolean cacheUserBoolean(String key, boolean value) {
        // The boolean goes to PatchProxy boxed as a Byte of 1 or 0, while the declared parameter
        // type stays Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 920, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(getUserKeyPrefix() + key, value);
    }

    /**
     * Prefixed read-through for booleans; pairs with cacheUserBoolean, which writes the same
     * prefixed key.
     */
    public boolean readCachedBoolean(String key, boolean defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(defValue ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 919, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (MKUtils.INSTANCE.containsKey(getUserKeyPrefix() + key)) {
            return MKUtils.INSTANCE.getBoolean(getUserKeyPrefix() + key, defValue);
        }
        boolean value = getPreferences().getBoolean(getUserKeyPrefix() + key, defValue);
        MKUtils.INSTANCE.putValue(getUserKeyPrefix() + key, value);
        return value;
    }

    /**
     * Unprefixed read-through for booleans; pairs with cacheBoolean.
     */
    public boolean readBooleanPlain(String key, boolean defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(defValue ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 923, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (MKUtils.INSTANCE.containsKey(key)) {
            return MKUtils.INSTANCE.getBoolean(key, defValue);
        }
        boolean value = getPreferences().getBoolean(key, defValue);
        MKUtils.INSTANCE.putValue(key, value);
        return value;
    }

    /**
     * Despite its name, defValue is the value that gets stored, under the key as given.
     */
    public boolean cacheBoolean(String key, boolean defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(defValue ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 924, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(key, defValue);
    }

    /**
     * Unprefixed MKUtils-only write, read back by readLongPlain.
     */
    public boolean cacheLong(String key, long value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 926, new Class[]{String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(key, value);
    }

    /**
     * Unprefixed MKUtils-only write, read back by readCachedString.
     */
    public boolean cacheStringPlain(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 912, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(key, (Object) value);
    }

    /**
     * Checks the file only, so a key written only through a cache* method is reported as absent
     * until something commits it to the file.
     */
    public boolean containsKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 928, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getPreferences().contains(key);
    }

    public boolean cacheIntPlain(String key, int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 925, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putValue(key, value);
    }
    /**
     * Unprefixed read-through; its logic matches readIntPlain.
     */
    public int readInt(String key, int defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 911, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (MKUtils.INSTANCE.containsKey(key)) {
            return MKUtils.INSTANCE.getInt(key, defValue);
        }
        int value = getPreferences().getInt(key, defValue);
        MKUtils.INSTANCE.putValue(key, value);
        return value;
    }

    public int readIntPlain(String key, int defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 933, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (MKUtils.INSTANCE.containsKey(key)) {
            return MKUtils.INSTANCE.getInt(key, defValue);
        }
        int value = getPreferences().getInt(key, defValue);
        MKUtils.INSTANCE.putValue(key, value);
        return value;
    }

    /**
     * Prefixed read from the file only; it neither checks nor fills MKUtils, so it sees
     * commitUserInt writes but not cacheUserInt writes.
     */
    public int readPrefInt(String key, int defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 942, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return getPreferences().getInt(getUserKeyPrefix() + key, defValue);
    }

    /**
     * Read-through for string sets, with MKUtils' own set accessors.
     */
    public Set<String> readStringSet(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 936, new Class[]{String.class}, Set.class);
        if (result.isSupported) {
            return (Set) result.result;
        }
        if (MKUtils.INSTANCE.containsKey(key)) {
            return MKUtils.INSTANCE.getStringSet(key);
        }
        // The file default is null, so for a key absent from both layers that null is passed to
        // putStringSet and returned to the caller.
        Set<String> value = getPreferences().getStringSet(key, null);
        MKUtils.INSTANCE.putStringSet(key, value);
        return value;
    }

    /**
     * MKUtils-only write, found by the MKUtils check in readStringSet.
     */
    public boolean cacheStringSet(String key, Set<String> values) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, values}, this, changeQuickRedirect, false, 935, new Class[]{String.class, Set.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return MKUtils.INSTANCE.putStringSet(key, values);
    }

    /**
     * The raw reads bypass MKUtils entirely and see only what the commit* methods or other direct
     * file writes have stored.
     */
    public int readRawInt(String key, int defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(defValue)}, this, changeQuickRedirect, false, 945, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return getPreferences().getInt(key, defValue);
    }

    public boolean readRawBoolean(String key, boolean defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(defValue ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 944, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getPreferences().getBoolean(key, defValue);
    }
    public long readRawLong(String key, long defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(defValue)}, this, changeQuickRedirect, false, 947, new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return getPreferences().getLong(key, defValue);
    }
    public String readRawString(String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, 937, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getPreferences().getString(key, defValue);
    }

    /**
     * Prefixed read-through for strings; pairs with cacheUserString.
     */
    public String readUserString(String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, 908, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (MKUtils.INSTANCE.containsKey(getUserKeyPrefix() + key)) {
            return MKUtils.INSTANCE.getString(getUserKeyPrefix() + key, defValue);
        }
        String value = getPreferences().getString(getUserKeyPrefix() + key, defValue);
        MKUtils.INSTANCE.putValue(getUserKeyPrefix() + key, (Object) value);
        return value;
    }

    /**
     * Prefixed file-only read; sees commitUserString writes, not cacheUserString ones.
     */
    public String readUserRawString(String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defValue}, this, changeQuickRedirect, false, 939, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getPreferences().getString(getUserKeyPrefix() + key, defValue);
    }

    /**
     * Group variant of the read-through: the group names both the MKUtils store and the preference
     * file, so the same key in two groups stays separate.
     */
    public String readStringInGroup(String group, String key, String defValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group, key, defValue}, this, changeQuickRedirect, false, 914, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only the store named by group is checked; the default MKUtils store used by the other
        // methods is not consulted.
        if (MKUtils.INSTANCE.containsKeyInStore(key, group)) {
            return (String) MKUtils.INSTANCE.getValueFromStore(key, group, (Object) defValue);
        }
        // On a miss the group's own file is read and the result, or defValue, is copied into the
        // group's store.
        String value = getGroupPreferences(group).getString(key, defValue);
        MKUtils.INSTANCE.encodeToNamedStore(key, (Object) value, group);
        return value;
    }

    /**
     * Write counterpart of readStringInGroup: stores the value in the group's MKUtils store.
     */
    public boolean cacheStringInGroup(String group, String key, String value) {
        // Only the group's store is written; the group's file keeps its old value, so
        // readStringInGroup returns this value from then on.
        return MKUtils.INSTANCE.encodeToNamedStore(key, (Object) value, group);
    }

    /**
     * Synchronous prefixed file write; MKUtils keeps any copy it already holds for this key.
     */
    public boolean commitUserString(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 940, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getEditor().putString(getUserKeyPrefix() + key, value).commit();
    }

    /**
     * commit() writes synchronously and returns whether the change was stored; the value goes to
     * the file only.
     */
    public boolean commitInt(String key, int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 946, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getEditor().putInt(key, value).commit();
    }

    /**
     * File-only boolean write, read back by readRawBoolean, or by readBooleanPlain only while
     * MKUtils has no copy of the key.
     */
    public boolean commitBoolean(String key, boolean value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 943, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getEditor().putBoolean(key, value).commit();
    }

    /**
     * File-only string write, read back by readRawString.
     */
    public boolean commitString(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 938, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getEditor().putString(key, value).commit();
    }

    /**
     * File-only long write, read back by readRawLong.
     */
    public boolean commitLong(String key, long value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 948, new Class[]{String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getEditor().putLong(key, value).commit();
    }

    /**
     * Both layers must be cleared. If only MKUtils were cleared, the next cached read would copy
     * the old file value back; if only the file were cleared, cached reads would keep returning
     * the MKUtils copy.
     */
    public void removeKey(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 922, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        MKUtils.INSTANCE.removeValue(key);
        getEditor().remove(key).commit();
    }

    /**
     * Same two-layer removal as removeKey, under the prefixed key of the current user.
     */
    public void removeUserKey(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 921, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        MKUtils.INSTANCE.removeValue(getUserKeyPrefix() + key);
        getEditor().remove(getUserKeyPrefix() + key).commit();
    }

    public SharedPreferences getPreferences() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 929, new Class[0], SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // MODE_PRIVATE, with MODE_MULTI_PROCESS added on Honeycomb and later, so other processes
        // of the app can reload changes to the file.
        int mode = Context.MODE_PRIVATE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mode |= Context.MODE_MULTI_PROCESS;
        }
        // The static application context is read on each call; a non-null context is routed
        // through XMLParseInstrumentation.getSharedPreferences.
        Context context = DiDaApplicationContext.context;
        return context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, prefsFile, mode) : context.getSharedPreferences(prefsFile, mode);
    }

    /**
     * Each call returns a new editor, which is why every write chains put and commit on the same
     * editor in one expression.
     */
    public SharedPreferences.Editor getEditor(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], SharedPreferences.Editor.class);
        if (result.isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        return getPreferences().edit();
    }

    /**
     * The parameter hides the static prefsFile field, so here the group name given by the caller
     * is the file name.
     */
    public SharedPreferences getGroupPreferences(String prefsFile){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{prefsFile}, this, changeQuickRedirect, false, 930, new Class[]{String.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        int mode = Context.MODE_PRIVATE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mode |= Context.MODE_MULTI_PROCESS;
        }
        Context context = DiDaApplicationContext.context;
        // Same mode and context handling as getPreferences, applied to the group's file.
        return context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, prefsFile, mode) : context.getSharedPreferences(prefsFile, mode);
    }

    /**
     * New editor for the group's file on each call, with the same chaining need as getEditor.
     */
    public SharedPreferences.Editor getGroupEditor(String prefsFile){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{prefsFile}, this, changeQuickRedirect, false, 932, new Class[]{String.class}, SharedPreferences.Editor.class);
        if (result.isSupported) {
            return (SharedPreferences.Editor) result.result;
        }
        return getGroupPreferences(prefsFile).edit();
    }

    /**
     * Passed to every PatchProxy.proxy call in this class; no code in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
