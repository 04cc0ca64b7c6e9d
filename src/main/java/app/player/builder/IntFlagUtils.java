/*
 * Combines and masks int bit flags with fixed constants; every method is static and reads no
 * state.
 */
package app.player.builder;

import android.annotation.SuppressLint;

/** Play builder helpers: Int flag utils. */
public final class IntFlagUtils {
    /**
     * One-argument form, traced: combineFlags(3) becomes 3 | 0 | 0 | 0 | 128 = 131, so bit 128 is
     * always set.
     */
    public static int combineFlags(int flag) {
        return combineFlags(flag, 0, 0);
    }

    /**
     * The fourth flag is filled with 0 and the fifth with 128 before the five-way OR.
     */
    public static int combineFlags(int flag1, int flag2, int flag3) {
        return combineFlags(flag1, flag2, flag3, 0, 128);
    }

    @SuppressLint({"WrongConstant"})
    public static int combineFlags(int flag1, int flag2, int flag3, int flag4, int flag5) {
        return flag2 | flag1 | flag3 | flag4 | flag5;
    }

    @SuppressLint({"WrongConstant"})
    public static int maskBit5(int flags) {
        return flags & 32;
    }

    @SuppressLint({"WrongConstant"})
    public static int maskBit6(int flags) {
        return flags & 64;
    }

    @SuppressLint({"WrongConstant"})
    public static int maskBit7(int flags) {
        return flags & 128;
    }

    /**
     * 24 keeps bits 3 and 4 (values 8 and 16): for 31 it returns 24, for 7 it returns 0.
     */
    @SuppressLint({"WrongConstant"})
    public static int maskBits34(int flags) {
        return flags & 24;
    }

    /**
     * Keeps the lowest three bits: 13 & 7 = 5.
     */
    @SuppressLint({"WrongConstant"})
    public static int maskLowBits3(int flags) {
        return flags & 7;
    }
}
