/*
 * Accepts a value only when its string form equals one of the listed allowed strings. A null or
 * empty list accepts everything. describe lists the allowed strings in brackets for error reports.
 */
package track.check.rule;

import com.belralor.booking.setting.develop.track.check.rule.base.Rule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import track.check.report.ErrorCode;

/**
 * Description 枚举校验
 *
 */

public class EnumRule extends Rule<List<String>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EnumRule(List<String> value) {
        super(value);
        type = Type.Enum;
    }

    @Override
    public int check(Object val) {
        // An installed patch that supports this call supplies the result instead.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{val}, this, changeQuickRedirect, false, 31132, new Class[]{Object.class}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        // Comparison uses String.valueOf, so Integer 3 matches "3" and a null value is compared as
        // "null".
        if (value != null && value.size() > 0 && !value.contains(String.valueOf(val))) {
            return ErrorCode.NOT_IN_ENUM;
        }
        return ErrorCode.OK;
    }

    @Override
    public String describe() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31133, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // A non-null empty list skips the loop and also gives "[]".
        if (value == null) {
            return "[]";
        }

        StringBuilder result = new StringBuilder();
        int count = 0;
        result.append("[");
        // count tracks the position so no comma follows the last item; ["a","b"] gives [a,b].
        for (String val : value) {
            count++;
            result.append(val);
            if (count < value.size()) {
                result.append(",");
            }
        }
        return result.append("]").toString();
    }
}
