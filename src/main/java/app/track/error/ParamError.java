package app.track.error;

import rule.MatchRule;

/**
 * One invalid parameter; errorCode holds an ErrorCodes constant.
 */
public class ParamError {
    public MatchRule rule;
    public String paramName;
    public Object paramValue;
    public int errorCode;

    public ParamError(MatchRule matchRule, String paramName, Object paramValue, int errorCode) {
        this.rule = matchRule;
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.errorCode = errorCode;
    }
}
