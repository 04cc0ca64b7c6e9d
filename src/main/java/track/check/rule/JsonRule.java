/*
 * Accepts every value. check always returns OK, describe returns an empty string, and the base
 * rule is given an empty string as its value.
 */
package track.check.rule;

import com.belralor.booking.setting.develop.track.check.rule.base.Rule;
import com.meituan.robust.ChangeQuickRedirect;

import track.check.report.ErrorCode;

/**
 * Description json校验
 *
 */

public class JsonRule extends Rule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public JsonRule() {
        super("");
        type = Type.JSON;
    }

    @Override
    public int check(Object val) {

        return ErrorCode.OK;
    }

    @Override
    public String describe() {
        return "";
    }
}
