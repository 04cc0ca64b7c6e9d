package com.evterix.common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.belralor.booking.util.RomUtils;

import java.util.Locale;

public class OSRomUtils {

    public enum ROM {
        MIUI,
        EMUI,
        OPPO,
        VIVO,
        FLYME,
        OTHER
    }

    private static ROM sRom;

    public static ROM getRom() {
        if (sRom != null) {
            return sRom;
        }
        String brand = TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        if (RomUtils.isMiui()) {
            sRom = ROM.MIUI;
        } else if (brand.contains("huawei") || brand.contains("honor")) {
            sRom = ROM.EMUI;
        } else if (RomUtils.isOppo()) {
            sRom = ROM.OPPO;
        } else if (RomUtils.isVivo()) {
            sRom = ROM.VIVO;
        } else if (RomUtils.isFlyme()) {
            sRom = ROM.FLYME;
        } else {
            sRom = ROM.OTHER;
        }
        return sRom;
    }
}
