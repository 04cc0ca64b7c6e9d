package com.belralor.booking.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Rejects an insertion that contains a special (punctuation/symbol) character or an emoji,
 * depending on the mode. A rejected insertion is dropped whole; otherwise it is kept as typed.
 * Plate inputs chain one filter of each mode.
 */
public class SpecialCharInputFilter implements InputFilter {

    /** Punctuation and symbols, half and full width. */
    public static final int MODE_SPECIAL_CHARS = 0;
    /** Emoji and other pictographs. */
    public static final int MODE_EMOJI = 1;

    public static final int DEFAULT_TYPE = MODE_SPECIAL_CHARS;
    public static final int PATTERN_C = MODE_SPECIAL_CHARS;
    public static final int PATTERN_E = MODE_EMOJI;
    public static final int MODE_PLATE_PRIMARY = MODE_SPECIAL_CHARS;
    public static final int MODE_PLATE_SECONDARY = MODE_EMOJI;

    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"_\\-～！＠＃￥％…＆＊（）—＋｜｛｝【】‘’；：“”。，、？《》·]");
    private static final Pattern EMOJI = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u2600-\\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    private final Pattern pattern;

    public SpecialCharInputFilter(int mode) {
        this.pattern = mode == MODE_EMOJI ? EMOJI : SPECIAL_CHARS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (pattern.matcher(source.subSequence(start, end)).find()) {
            return "";
        }
        return null;
    }
}
