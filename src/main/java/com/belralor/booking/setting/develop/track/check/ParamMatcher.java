package com.belralor.booking.setting.develop.track.check;

import app.track.error.ParamError;

import track.check.rule.api.RuleChecker;

/**
 * Pairs a parameter key with the rule its values must pass.
 */
public class ParamMatcher {
    public String key;
    public RuleChecker rule;

    public ParamMatcher(String str, RuleChecker matchRule) {
        this.key = str;
        this.rule = matchRule;
    }

    public RuleChecker getRule() {
        return this.rule;
    }

    public ParamError matchValue(Object obj) {
        // A code of 0 means pass. Any other code is wrapped with the key and the rejected value.
        int errorCode = this.rule.check(obj);
        if (errorCode == 0) {
            return null;
        }
        return new ParamError(this.rule, this.key, obj, errorCode);
    }
}
