/*
 * Accepts a numeric value when it lies inside at least one of several inclusive intervals. Each
 * interval is a two-element BigDecimal array of low and high bounds. Unparseable or empty input
 * counts as out of range. describe renders the well-formed intervals for error reports.
 */
package track.check.rule;

import android.text.TextUtils;

import com.belralor.booking.setting.develop.track.check.rule.base.Rule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;
import java.util.List;

import track.check.report.ErrorCode;

/**
 * Description 数值区间校验
 *
 */

public class RangeRule extends Rule<List<BigDecimal[]>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RangeRule(List<BigDecimal[]> value) {
        super(value);
        type = Type.Range;
    }

    @Override
    public int check(Object val) {
        // An installed patch that supports this call supplies the result instead.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{val}, this, changeQuickRedirect, false, 31134, new Class[]{Object.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        // With no interval list configured, every value passes.
        if (value == null) {
            return ErrorCode.OK;
        }
        // String.valueOf(null) is "null", not empty, so a null value passes this test and fails at
        // parsing below instead.
        if (TextUtils.isEmpty(String.valueOf(val))) {
            return ErrorCode.OUT_OF_RANGE;
        }
        try {
            boolean match = false;
            // Parsing goes through the string form; non-numeric text throws NumberFormatException,
            // which the catch turns into OUT_OF_RANGE.
            BigDecimal rangeVal = new BigDecimal(String.valueOf(val));
            for (BigDecimal[] result : value) {
                // Entries that are null or not exactly two long are skipped. Bounds are inclusive:
                // for [0,10], value 10 gives compareTo results 0 and 0, so it matches.
                if (result != null && result.length == 2) {
                    match = result[0].compareTo(rangeVal) <= 0 && result[1].compareTo(rangeVal) >= 0;
                    if (match) {
                        break;
                    }
                }
            }
            // An empty list never sets match, so every value fails here, unlike a null list.
            if (!match) {
                return ErrorCode.OUT_OF_RANGE;
            } else {
                return ErrorCode.OK;
            }
        } catch (Exception e) {
            return ErrorCode.OUT_OF_RANGE;
        }
    }

    @Override
    public String describe() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31135, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (value == null) {
            return "[]";
        }

        StringBuilder result = new StringBuilder();
        int count = 0;
        // Malformed entries are skipped and no outer brackets are added: [[0,10],[20,30]] gives
        // "[0,10],[20,30]", and an empty list gives "".
        for (BigDecimal[] val : value) {
            if (val == null || val.length != 2) {
                continue;
            }
            if (count > 0) {
                result.append(",");
            }
            count++;
            result.append("[").append(String.valueOf(val[0])).append(",").append(String.valueOf(val[1])).append("]");
        }
        return result.toString();
    }
}
