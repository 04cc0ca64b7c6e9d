/*
 * Records one failed parameter check: the rule that failed, the parameter's name and value, and
 * the code the rule returned, all read by ErrorReport.
 */
package track.check.report;

import track.check.rule.api.RuleChecker;

/**
 * Description 埋点参数错误信息
 *
 */

public class ParamError {
    public RuleChecker rule;
    public String paramName;
    public Object value;
    public int errorCode;


    public ParamError(RuleChecker rule, String paramName, Object value, int errorCode) {
        this.rule = rule;
        this.paramName = paramName;
        this.value = value;
        this.errorCode = errorCode;
    }
}
