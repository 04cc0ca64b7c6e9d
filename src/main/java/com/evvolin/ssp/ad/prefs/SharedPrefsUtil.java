/*
 * Wraps Android SharedPreferences in static helpers that each take a context, a store name and a
 * key. Each helper opens the named store in private mode, then either reads one value with a fixed
 * or caller-given fallback, or writes or removes one value and commits it synchronously. Objects
 * are saved by Java-serializing them, turning the bytes into an uppercase hex string with
 * bytesToHexString and storing that string; getObject reads it back through StringToBytes and
 * deserializes it. Only the two object methods are synchronized on the class, so they never
 * overlap each other, while the plain getters and setters take no lock. The SP_ constants are
 * store names for the spName argument.
 */
package com.evvolin.ssp.ad.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @Description SharedPreferences存储数据工具类
 */
@Instrumented
public class SharedPrefsUtil {

    /**
     * 存储类型声明
     */
    public static final String SP_GUARDER = "ubix_sp_guarder";

    public static final String SP_SEED = "ubix_sp_seed";

    public static final String SP_SPECIAL_SEED = "ubix_sp_special_seed";

    public static final String SP_FAKE_SEED = "ubix_sp_fake_seed";

    public static final String SP_GIFT = "ubix_sp_gift";

    public static final String SP_WORLD = "ubix_sp_world";

    public static final String SP_CASTLE = "ubix_sp_castle";

    public static final String SP_VILLAGE = "ubix_sp_village";

    public static final String SP_TOWER = "ubix_sp_tower";

    public static final String SP_VILLAGER = "ubix_sp_villager";

    public static final String SP_BEACON = "ubix_sp_beacon";

    /**
     * 向 SharedPreferences 写入数据
     *
     * @return 是否写入成功
     */
    public static Boolean putBoolean(Context context, String spName, String key, Boolean value) {
        // For any non-null context the instanceof test holds, so the store is opened through
        // XMLParseInstrumentation.getSharedPreferences; every method below repeats this same
        // lookup.
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes before returning, and its boolean result is boxed into the Boolean return
        // value, true when the write succeeded.
        return editor.commit();
    }

    /**
     * 向 SharedPreferences 写入数据
     *
     * @return 是否写入成功
     */
    public static Boolean putFloat(Context context, String spName, String key, float value) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 向 SharedPreferences 写入数据
     *
     * @return 是否写入成功
     */
    public static Boolean putInt(Context context, String spName, String key, int value) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 向 SharedPreferences 写入数据
     *
     * @return 是否写入成功
     */
    public static Boolean putLong(Context context, String spName, String key, long value) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 向 SharedPreferences 写入数据（对象序列化后以十六进制字符串保存）
     */
    public static synchronized void putObject(Context context, String spName, String key, Object value) {
        // writeObject needs the value and everything it refers to to be Serializable; otherwise it
        // throws, the stack trace is printed and nothing is stored, with no signal to the caller.
        try {
            SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(value);
            byte[] bytes = bo.toByteArray();
            // Each byte becomes two hex digits, so a 100-byte serialized stream is saved as a
            // 200-character string.
            String objectStr = bytesToHexString(bytes);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, objectStr);
            // Unlike the typed setters, the commit result is dropped here, so a failed write goes
            // unreported.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向 SharedPreferences 写入数据
     *
     * @return 是否写入成功
     */
    public static Boolean putString(Context context, String spName, String key, String value) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 从 SharedPreferences 读取数据
     *
     * @return 获取到的 value 值
     */
    public static Boolean getBoolean(Context context, String spName, String key) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        // A missing key reads as false, the same as a stored false; the four-argument overload
        // lets the caller pick the fallback.
        return sharedPreferences.getBoolean(key, false);
    }


    /**
     * 从 SharedPreferences 读取数据
     *
     * @return 获取到的 value 值
     */
    public static float getFloat(Context context, String spName, String key) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        // A missing key reads as 0.0f.
        return sharedPreferences.getFloat(key, 0.0f);
    }

    /**
     * 从 SharedPreferences 读取数据
     *
     * @return 获取到的 value 值
     */
    public static int getInt(Context context, String spName, String key) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        // The fallback here is -1, unlike 0L in getLong and 0.0f in getFloat, so callers of this
        // overload must read -1 as absent.
        return sharedPreferences.getInt(key, -1);
    }

    /**
     * 从 SharedPreferences 读取数据
     *
     * @return 获取到的 value 值
     */
    public static long getLong(Context context, String spName, String key) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0L);
    }

    /**
     * 从 SharedPreferences 读取数据
     *
     * @return 获取到的 value 值
     */
    public static synchronized Object getObject(Context context, String spName, String key) {
        try {
            SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
            // A missing key and a stored empty string both give an empty string, which returns
            // null before any decoding.
            String objectStr = sharedPreferences.getString(key, "");
            if (TextUtils.isEmpty(objectStr)) {
                return null;
            }
            // StringToBytes returns null for odd-length or non-hex text; ByteArrayInputStream then
            // throws on the null array, and the catch below turns that into a null result.
            byte[] bytes = StringToBytes(objectStr);
            ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
            ObjectInputStream oi = new ObjectInputStream(bi);
            // The caller must cast the result; a stored class that cannot be loaded or whose
            // serialized form no longer matches makes readObject throw, which also yields null.
            return oi.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从 SharedPreferences 读取数据
     *
     * @return 获取到的 value 值
     */
    public static String getString(Context context, String spName, String key) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        // A missing key gives an empty string, not null.
        return sharedPreferences.getString(key, "");
    }


    /**
     * 删除key
     */
    public static void removeKey(Context context, String spName, String key) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // Removal is committed synchronously, and the result is not returned.
        editor.commit();
    }


    /**
     * Inverse of bytesToHexString: trimming and uppercasing first means lowercase input is
     * accepted, then two characters are read per output byte. Returns null when the length is odd
     * or any character lies outside 0-9 and A-F, discarding bytes already decoded.
     */
    public static byte[] StringToBytes(String hexString) {
        hexString = hexString.toUpperCase().trim();
        // Every byte needs two digits; an odd length would also make the second charAt below read
        // past the end.
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;  // 两位16进制数转化后的10进制数
            char hex_char1 = hexString.charAt(i); //// 两位16进制数中的第一位(高位*16)
            // Subtracting 48 maps '0'..'9' to 0..9 and subtracting 55 maps 'A'..'F' to 10..15; the
            // high digit is then scaled by 16.
            if (hex_char1 >= '0' && hex_char1 <= '9')
                int_ch = (hex_char1 - 48) * 16;   //// 0 的Ascll - 48
            else if (hex_char1 >= 'A' && hex_char1 <= 'F')
                int_ch = (hex_char1 - 55) * 16; //// A 的Ascll - 65
            else
                return null;
            // This second advance, together with the loop's own i++, consumes two characters per
            // byte.
            i++;
            char hex_char2 = hexString.charAt(i); ///两位16进制数中的第二位(低位)
            if (hex_char2 >= '0' && hex_char2 <= '9')
                int_ch += (hex_char2 - 48); //// 0 的Ascll - 48
            else if (hex_char2 >= 'A' && hex_char2 <= 'F')
                int_ch += hex_char2 - 55; //// A 的Ascll - 65
            else
                return null;
            // i is now odd, so i / 2 is the byte index: for "7F", i = 1 writes retData[0] = 7*16 +
            // 15 = 127, while "FF" gives 255, which the cast stores as -1.
            retData[i / 2] = (byte) int_ch;//将转化后的数放入Byte里
        }
        return retData;
    }

    /**
     * 字节数组转字符串
     */
    public static String bytesToHexString(byte[] src) {
        // A null array gives null and an empty array gives an empty string, so getObject would
        // treat the empty case as absent.
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        // The capacity is only a starting size; the buffer grows to the 2 * length characters
        // actually appended.
        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 yields "ff" rather than "ffffffff".
            String hex = Integer.toHexString(src[i] & 0xFF);
            // Values below 16 give a single digit, so a leading 0 is added: byte 5 becomes "05",
            // keeping every byte exactly two characters wide for StringToBytes.
            if (hex.length() < 2) {
                stringBuffer.append(0);
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * 从 SharedPreferences 读取数据，不存在时返回给定的默认值
     *
     * @return 获取到的 value 值
     */
    public static Boolean getBoolean(Context context, String spName, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        // Unlike the three-argument getBoolean, the caller chooses what a missing key returns.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 从 SharedPreferences 读取数据，不存在时返回给定的默认值
     *
     * @return 获取到的 value 值
     */
    public static int getInt(Context context, String spName, String key, int defaultValue) {
        SharedPreferences sharedPreferences = !(context instanceof Context) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context,spName, Context.MODE_PRIVATE);
        // Unlike the three-argument getInt with its fixed -1, the caller chooses what a missing
        // key returns.
        return sharedPreferences.getInt(key, defaultValue);
    }
}
