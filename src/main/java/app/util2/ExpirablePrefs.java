/*
 * Writes values into a named SharedPreferences file and tracks, per key, a time in epoch
 * milliseconds after which the key may be removed. Those times live in one JSON object string
 * stored under spExpiryName in the same file, keyed by the value's key. Each put method writes the
 * value and updates that JSON through recordExpiry in one editor, then commits synchronously; a
 * key's time is set only on its first recorded write, so later puts do not extend it. The get
 * methods read values without checking expiry, so a key whose time has passed stays readable until
 * clearExpired removes it.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@Instrumented
public class ExpirablePrefs {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putBoolean(Context context, String fileName, String spExpiryName, String key, boolean value, long ms) {
        if (PatchProxy.proxy(new Object[]{context, fileName, spExpiryName, key, new Byte(value ? (byte) 1 : (byte) 0), new Long(ms)}, null, changeQuickRedirect, true, 33502, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For a non-null context the instanceof test holds, so the file is opened through
        // XMLParseInstrumentation; mode 0 is MODE_PRIVATE.
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(fileName, 0) : XMLParseInstrumentation.getSharedPreferences(context, fileName, 0);
                SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        // The expiry goes into the same editor before commit, so the value and its time are saved
        // together; ms is the lifetime, with 0 meaning one day.
        recordExpiry(sp, editor, spExpiryName, key, ms);
        editor.commit();
    }

    public static boolean getBoolean2(Context context, String fileName, String key, boolean defaultValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, fileName, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 33503, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(fileName, 0) : XMLParseInstrumentation.getSharedPreferences(context, fileName, 0);
        // Plain read: a key whose time has passed but that has not been cleared still returns its
        // stored value.
        return sp.getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String fileName, String spExpiryName, String key, long value) {
        if (PatchProxy.proxy(new Object[]{context, fileName, spExpiryName, key, new Long(value)}, null, changeQuickRedirect, true, 33504, new Class[]{Context.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(fileName, 0) : XMLParseInstrumentation.getSharedPreferences(context, fileName, 0);
                SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // putLong and putString always pass 0, so their keys get the one-day default.
        recordExpiry(sp, editor, spExpiryName, key, 0L);
        editor.commit();
    }

    public static long getLong2(Context context, String fileName, String key, long defaultValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, fileName, key, new Long(defaultValue)}, null, changeQuickRedirect, true, 33505, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        }
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(fileName, 0) : XMLParseInstrumentation.getSharedPreferences(context, fileName, 0);
        return sp.getLong(key, defaultValue);
    }

    public static void putString(Context context, String fileName, String spExpiryName, String key, String value) {
        if (PatchProxy.proxy(new Object[]{context, fileName, spExpiryName, key, value}, null, changeQuickRedirect, true, 33506, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(fileName, 0) : XMLParseInstrumentation.getSharedPreferences(context, fileName, 0);
                SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        recordExpiry(sp, editor, spExpiryName, key, 0L);
        editor.commit();
    }

    public static String getString2(Context context, String fileName, String key, String defaultValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, fileName, key, defaultValue}, null, changeQuickRedirect, true, 33507, new Class[]{Context.class, String.class, String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(fileName, 0) : XMLParseInstrumentation.getSharedPreferences(context, fileName, 0);
        return sp.getString(key, defaultValue);
    }

    // 记录key的过期时间（ms为0时默认一天），已有记录的key不覆盖
    public static void recordExpiry(SharedPreferences sp, SharedPreferences.Editor editor, String spExpiryName, String key, long ms) {
        if (PatchProxy.proxy(new Object[]{sp, editor, spExpiryName, key, new Long(ms)}, null, changeQuickRedirect, true, 33508, new Class[]{SharedPreferences.class, SharedPreferences.Editor.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The JSON string is absent until the first key is recorded, and a new empty object is
        // used in that case.
        String json = sp.getString(spExpiryName, null);

        try {
            JSONObject jsonObject;
            if (json == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(json);
            }
            Iterator ite = jsonObject.keys();
            boolean contains = false;
            // Linear scan of the existing keys; a key already present keeps its first time.
            while(ite.hasNext()) {
                if (ite.next().toString().equals(key)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                // With now at T ms, ms 0 stores T + 86400000 (24 hours), and ms 3600000 stores T +
                // 3600000.
                if (ms == 0L) {
                    jsonObject.put(key, System.currentTimeMillis() + 86400000L);
                } else {
                    jsonObject.put(key, System.currentTimeMillis() + ms);
                }
            }
            // The JSON is written back even when unchanged. If the stored string fails to parse,
            // the exception is swallowed and no expiry is written, while the caller's value still
            // commits.
            editor.putString(spExpiryName, JSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
        }

    }

    public static void clearExpired(Context context, String fileName, String spExpiryName) {
        if (PatchProxy.proxy(new Object[]{context, fileName, spExpiryName}, null, changeQuickRedirect, true, 33509, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences sp = !(context instanceof Context) ? context.getSharedPreferences(fileName, 0) : XMLParseInstrumentation.getSharedPreferences(context, fileName, 0);
                SharedPreferences.Editor editor = sp.edit();
        // With no expiry record, nothing is read or written.
        String expiredString = sp.getString(spExpiryName, null);
        if (expiredString != null) {

            try {
                JSONObject expired = new JSONObject(expiredString);
                Iterator ite = expired.keys();

                // Expired keys are gathered first and removed after the loop, so the JSON keys are
                // not changed while being iterated.
                List<String> ExpiredList = new ArrayList();
                while(ite.hasNext()) {
                    String key = (String)ite.next();
                    // getLong throws on a non-numeric time; the catch then skips everything below,
                    // so nothing is removed or committed.
                    long ms = expired.getLong(key);
                    // A key expires only once now is strictly later than its stored time.
                    if (System.currentTimeMillis() > ms) {
                        ExpiredList.add(key);
                    }
                }

                for(int i = 0; i < ExpiredList.size(); ++i) {
                    expired.remove((String)ExpiredList.get(i));
                    // Each expired key is removed both from the expiry JSON and as a value from
                    // the file.
                    editor.remove((String)ExpiredList.get(i));
                }

                // The remaining entries are written back and committed synchronously together with
                // the removals.
                editor.putString(spExpiryName, JSONObjectInstrumentation.toString(expired));
                editor.commit();
            } catch (Exception e) {
            }

        }
    }
}
