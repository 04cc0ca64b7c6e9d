/*
 * Requires the whole string form of a value to match a regular expression compiled once in the
 * constructor. If compilation fails, the pattern stays null and check accepts everything. describe
 * returns the raw pattern text.
 */
package track.check.rule;

import com.belralor.booking.setting.develop.track.check.rule.base.Rule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import track.check.report.ErrorCode;

/**
 * Description 正则规则校验
 *
 */

public class RegexRule extends Rule<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when compiling failed, including when the pattern text was null.
     */
    public Pattern pattern;

    public RegexRule(String value) {
        super(value);
        type = Type.Regular;
        try {
            pattern = Pattern.compile(value);
        } catch (Exception e) {
            e.printStackTrace();
            pattern = null;
        }
    }

    @Override
    public int check(Object val) {
        // An installed patch that supports this call supplies the result instead.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{val}, this, changeQuickRedirect, false, 31136, new Class[]{Object.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        if (pattern == null) {
            return ErrorCode.OK;
        }

        // Non-text values are matched through toString, so Integer 42 matches \d+; only a null
        // value reaches the mismatch below.
        CharSequence sequence = val instanceof CharSequence ? (CharSequence) val : (val == null ? null : val.toString());
        if (sequence == null) {
            return ErrorCode.REGEX_MISMATCH;
        }

        Matcher m = pattern.matcher(sequence);
        if (m == null) {
            return ErrorCode.OK;
        }
        // matches() needs the entire input to fit, so "a1" fails against \d even though a partial
        // search would find a digit.
        if (!m.matches()) {
            return ErrorCode.REGEX_MISMATCH;
        } else {
            return ErrorCode.OK;
        }
    }

    @Override
    public String describe() {
        return value;
    }
}
