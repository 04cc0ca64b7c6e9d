/*
 * Maps the device's Build.BRAND to a ROM_TYPE by lowercased substring matching. Each ROM_TYPE
 * carries a prefix string, which callers such as the vivo receiver pass as the tag of a
 * registration success.
 */
package com.evterix.lib.push.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class DeviceUtil {

    public static final String MIUI_PREFIX = "";

    public static final String EMUI_PREFIX = "";

    public static final String OPPO_PREFIX = "OPPO";

    public static final String VIVO_PREFIX = "VIVO";

    public static final String HONOR_PREFIX = "HONOR";

    public static final String OTHERS_PREFIX = "OTHERS";

    public static final String MIUI_BRAND = "";

    public static final String EMUI_BRAND = "";

    public static final String HONOR_BRAND = "honor";

    public static final String OPPO_BRAND = "oppo";

    public static final String VIVO_BRAND = "vivo";

    /**
     * Each prefix is set at construction from the matching *_PREFIX constant and read through
     * getPrefix.
     */
    public enum ROM_TYPE {
        //小米
        MIUI(MIUI_PREFIX),
        //华为
        EMUI(EMUI_PREFIX),
        //OPPO
        OPPO(OPPO_PREFIX),
        //VIVO
        VIVO(VIVO_PREFIX),
        //荣耀
        HONOR(HONOR_PREFIX),
        //其他
        OTHER(OTHERS_PREFIX);

        public String prefix;

        ROM_TYPE(String prefix) {
            this.prefix = prefix;
        }

        public String getPrefix() {
            return this.prefix;
        }
    }

    public static ROM_TYPE getRomType() {

        // A null or empty BRAND, or one matching none of the checks, keeps the default OTHER.
        ROM_TYPE type = ROM_TYPE.OTHER;

        if (! TextUtils.isEmpty(Build.BRAND)) {

            // Checks run in the order EMUI, HONOR, MIUI, OPPO, VIVO, and the first contains match
            // wins. Locale.ROOT keeps lowercasing independent of the default locale, so "VIVO"
            // becomes "vivo" even under a Turkish locale, which would otherwise turn "I" into a
            // dotless ı.
            if (Build.BRAND.toLowerCase(Locale.ROOT).contains(EMUI_BRAND)) {
                type = ROM_TYPE.EMUI;
            }  else if (Build.BRAND.toLowerCase(Locale.ROOT).contains(HONOR_BRAND)){
                type = ROM_TYPE.HONOR;

            } else if (Build.BRAND.toLowerCase(Locale.ROOT).contains(MIUI_BRAND)) {
                type = ROM_TYPE.MIUI;

            } else if (Build.BRAND.toLowerCase(Locale.ROOT).contains(OPPO_BRAND)) {
                type = ROM_TYPE.OPPO;
            } else if (Build.BRAND.toLowerCase(Locale.ROOT).contains(VIVO_BRAND)) {
                type = ROM_TYPE.VIVO;
            }
        }
        return type;
    }

}
