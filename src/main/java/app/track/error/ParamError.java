/*
 * Records one failed parameter check. TrackingError calls rule.describe() for the range, regex and
 * enum codes, so rule must be non-null for those.
 */
package app.track.error;

import track.check.rule.api.RuleChecker;

public class ParamError {
    public RuleChecker rule;
    public String paramName;
    public Object paramValue;
    public int errorCode;

    public ParamError(RuleChecker matchRule, String paramName, Object paramValue, int errorCode) {
        this.rule = matchRule;
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.errorCode = errorCode;
    }
}
