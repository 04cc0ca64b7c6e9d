/*
 * Maps three text scale factors to enum constants and back, so a stored float scale can be turned
 * into a FontSize.
 */
package com.evterix.skin;

/**
 * 可切换的字体大小分为：正常大小，大一号，大两号
 */
public enum FontSize {
    NORMAL(Scales.NORMAL_SCALE),
    BIG(Scales.BIG_SCALE),
    LARGE(Scales.LARGE_SCALE);

    public float value;

    private FontSize(float value) {
        this.value = value;
    }

    /**
     * Floats are compared exactly against the Scales constants, so any other value, such as 1.1f,
     * falls back to NORMAL.
     */
    public static FontSize fontSize(float fontSize) {
        if (fontSize == Scales.BIG_SCALE) {
            return BIG;
        }
        if (fontSize == Scales.LARGE_SCALE) {
            return LARGE;
        }
        return NORMAL;
    }

    public interface Scales {

        float NORMAL_SCALE = 1.0f;

        float BIG_SCALE = 1.2f;

        float LARGE_SCALE = 1.25f;

    }
}
