/*
 * Converts string status codes into integer status types, checking a redirect hook first and using
 * a gray-release switch to choose between two type sets for three of the codes. toStatusCode
 * consults PatchProxy, then rejects empty input, then matches the code by exact string equality in
 * a switch.
 */
package app.prefs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.abtest2.ConfigGrayChecker;
import app.util.TextHelper;

/**
 * 状态常量及状态类型转换
 */
public class StatusCodes {
    /**
     * Redirect target passed to PatchProxy.proxy in toStatusCode; when it reports isSupported, its
     * Integer result is returned unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    @Deprecated
    public static final String CODE_5 = "5";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_17 = "17";
    public static final String CODE_8 = "8";
    public static final String CODE_9 = "9";
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";
    @Deprecated
    public static final String CODE_21 = "21";
    public static final String CODE_22 = "22";
    public static final String CODE_23 = "23";
    public static final String CODE_24 = "24";
    public static final String CODE_25 = "25";
    public static final String CODE_26 = "26";
    public static final String CODE_27 = "27";
    public static final String CODE_28 = "28";
    public static final String CODE_29 = "29";
    public static final String CODE_30 = "30";
    public static final String CODE_32 = "32";
    public static final String CODE_33 = "33";
    public static final String CODE_34 = "34";
    public static final String CODE_37 = "37";
    public static final String CODE_40 = "40";
    public static final String CODE_41 = "41";
    public static final String CODE_49 = "49";
    public static final String CODE_48 = "48";
    public static final String CODE_50 = "50";
    public static final String CODE_51 = "51";
    public static final String CODE_59 = "59";
    public static final String CODE_52 = "52";
    public static final String CODE_54 = "54";
    public static final String CODE_65 = "65";
    public static final String CODE_55 = "55";
    public static final String CODE_56 = "56";
    public static final String CODE_57 = "57";
    public static final String CODE_44 = "44";
    public static final String CODE_72 = "72";
    public static final String CODE_73 = "73";
    public static final String CODE_76 = "76";

    /**
     * 未知的状态类型
     */
    public static final int UNKNOWN_TYPE = -1;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;

    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;

    /**
     * 将状态码转换为状态类型，空或未识别的状态码返回 {@link #UNKNOWN_TYPE}
     */
    public static int toStatusCode(String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 905,
                new Class[]{String.class}, int.class);
        // Unboxes the proxy result, so the hook must supply an Integer; a null result would throw
        // NullPointerException here.
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // This check runs before the switch, which would throw NullPointerException if handed a
        // null String.
        if (TextHelper.isEmpty(code)) {
            return UNKNOWN_TYPE;
        }

        // Matching uses String equality, so values must match exactly: "01" or " 1" fall to
        // default and give UNKNOWN_TYPE, as do defined constants with no case, such as CODE_0 and
        // CODE_4.
        switch (code) {
            // Several codes share one type: "22" and "23" both give TYPE_1, likewise "40" and "41"
            // give TYPE_8, and "72" and "73" give TYPE_18.
            case CODE_22:
            case CODE_23:
                return TYPE_1;
            case CODE_1:
                // Reads the gray-release flag on each call, so the same code can map differently
                // over time: "1" gives TYPE_15 when the flag is on and TYPE_2 when it is off, and
                // "2" and "17" follow the same pattern.
                return ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled() ? TYPE_15 : TYPE_2;
            case CODE_2:
                return ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled() ? TYPE_16 : TYPE_3;
            case CODE_17:
                return ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled() ? TYPE_17 : TYPE_4;
            case CODE_3:
                return TYPE_5;
            case CODE_24:
                return TYPE_6;
            case CODE_6:
                return TYPE_7;
            case CODE_41:
            case CODE_40:
                return TYPE_8;
            case CODE_33:
                return TYPE_10;
            case CODE_32:
                return TYPE_11;
            // No CODE_12 constant exists, so the literal is matched directly and "12" yields
            // TYPE_12.
            case "12":
                return TYPE_12;
            case CODE_72:
            case CODE_73:
                return TYPE_18;
            default:
                return UNKNOWN_TYPE;
        }
    }
}
