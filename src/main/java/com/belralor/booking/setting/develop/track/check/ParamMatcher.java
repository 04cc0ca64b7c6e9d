/*
 * Binds one parameter key to a RuleChecker and turns the checker's integer result into a
 * ParamError.
 */
package com.belralor.booking.setting.develop.track.check;

import app.track.error.ParamError;

import track.check.rule.api.RuleChecker;

public class ParamMatcher {
    public String key;
    public RuleChecker rule;

    public ParamMatcher(String key, RuleChecker matchRule) {
        this.key = key;
        this.rule = matchRule;
    }

    public RuleChecker getRule() {
        return this.rule;
    }

    public ParamError matchValue(Object value) {
        int errorCode = this.rule.check(value);
        // Zero means the value passed; any other code is kept in the error along with the rule,
        // key and value.
        if (errorCode == 0) {
            return null;
        }
        return new ParamError(this.rule, this.key, value, errorCode);
    }
}
