/*
 * Binds a parameter key to its rule checker and turns the checker's integer code into a
 * ParamError, with zero meaning the value passed.
 */
package app.track.param;

import track.check.report.ParamError;
import track.check.rule.api.RuleChecker;

public class ParamDefinition {
    public String key;
    public RuleChecker rule;

    public ParamDefinition(String key, RuleChecker rule) {
        this.key = key;
        this.rule = rule;
    }

    public ParamError evaluate(Object value) {
        int errorCode = rule.check(value);
        return errorCode == 0 ? null : new ParamError(rule, key, value, errorCode);
    }

    public RuleChecker getRule() {
        return rule;
    }
}
