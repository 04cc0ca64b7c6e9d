/*
 * An Android InputFilter that rewrites or rejects each insertion according to the mode chosen at
 * construction. filter receives the inserted characters charSequence[start, end) and the target
 * range [dstart, dend) of the existing text. It walks the inserted characters and builds a
 * replacement: returning "" drops the whole insertion, and returning the built text puts it in
 * place of what was typed. Mode 5 consults isCjkCharacter for characters that Character.isLetter
 * rejects.
 */
package app.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

public class TextInputFilter implements InputFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are the values compared against mode. A mode matching none of them appends nothing, so
     * filter returns an empty string for every insertion.
     */
    public static int MODE_NO_SPACE = 1;
    public static int MODE_ALPHANUMERIC = 2;
    public static int MODE_TRIM = 3;
    public static int MODE_UPPERCASE = 4;
    //中文和字母
    public static int MODE_CHINESE_LETTERS = 5;

    public int mode;

    public TextInputFilter(int mode) {
        this.mode = mode;
    }

    /**
     * Reports whether the single UTF-16 unit's Unicode block is one of the listed CJK, radical or
     * ideographic-description blocks. The set is rebuilt on every call.
     */
    private boolean isCjkCharacter(char cha) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Character(cha)}, this, changeQuickRedirect, false, 1391, new Class[]{char.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Set<Character.UnicodeBlock> unicodeBlocks = new HashSet<>();
        unicodeBlocks.add(Character.UnicodeBlock.CJK_COMPATIBILITY);
        unicodeBlocks.add(Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS);
        unicodeBlocks.add(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
        unicodeBlocks.add(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT);
        unicodeBlocks.add(Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT);
        unicodeBlocks.add(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
        unicodeBlocks.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
        unicodeBlocks.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
        unicodeBlocks.add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B);
        unicodeBlocks.add(Character.UnicodeBlock.KANGXI_RADICALS);
        unicodeBlocks.add(Character.UnicodeBlock.IDEOGRAPHIC_DESCRIPTION_CHARACTERS);
        Character.UnicodeBlock block = Character.UnicodeBlock.of(cha);
        return unicodeBlocks.contains(block);
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{charSequence, new Integer(start), new Integer(end), spanned, new Integer(dstart), new Integer(dend)}, this, changeQuickRedirect, false, 1392, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // The mode tests are separate ifs, but mode holds one value, so at most one branch acts on
        // each character.
        for (int i = start; i < end; i++) {
            char c = charSequence.charAt(i);

            if (mode == MODE_NO_SPACE) {
                // Any space or whitespace anywhere in the insertion rejects all of it. Pasting "ab
                // c" inserts nothing, not "abc".
                if (Character.isSpaceChar(c) || Character.isWhitespace(c)) {
                    return "";
                }
                sb.append(c);
            }
            if (mode == MODE_ALPHANUMERIC) {
                // Other characters are dropped one by one, so "a-b!" becomes "ab". CJK ideographs
                // count as letters here, so "中1" passes whole.
                if (Character.isLetterOrDigit(c)) {
                    sb.append(c);
                }
            }
            if (mode == MODE_CHINESE_LETTERS) {
                // Anything that is not a letter, a CJK-block character or a letter surrogate pair
                // rejects the whole insertion. For example, "ab1" inserts nothing, while "中。"
                // passes because 。 lies in the CJK symbols block.
                if (Character.isLetter(c) || isCjkCharacter(c)) {
                    sb.append(c);
                } else if (Character.isHighSurrogate(c) && i + 1 < end
                        && Character.isLetter(Character.codePointAt(charSequence, i))) {
                    // codePointAt joins the surrogate pair into one code point for the letter
                    // test. Both units are then copied, and i is advanced past the low surrogate.
                    sb.append(c).append(charSequence.charAt(++i));
                } else {
                    return "";
                }

            }
            if (mode == MODE_UPPERCASE) {
                // Lowercase letters are mapped to uppercase and everything else is kept, so "aB1"
                // becomes "AB1".
                if (Character.isLowerCase(c)) {
                    sb.append(Character.toUpperCase(c));
                } else {
                    sb.append(c);
                }
            }
            if (mode == MODE_TRIM) {
                // skip whitespace typed at the very beginning of the field
                if (dstart == 0 && (Character.isSpaceChar(c) || Character.isWhitespace(c))) {
                    continue;
                }
                // Reached at the first char that is not skipped. The range from that char to end is
                // then returned as typed, with spans copied when the source is Spanned. Only an
                // insertion made entirely of whitespace at position 0 ends up empty.
                char [] buff = new char[end - i];
                TextUtils.getChars(charSequence, i, end, buff, 0);
                String newText = new String(buff);
                if (charSequence instanceof Spanned) {
                    SpannableString sp = new SpannableString(newText);
                    TextUtils.copySpansFrom((Spanned) charSequence, i, end, null, sp, 0);
                    return sp;
                } else {
                    return newText;
                }
            }
        }

        return sb.toString();
    }
}
