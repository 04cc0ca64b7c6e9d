/*
 * Abstract rule base holding a typed value; the constructor sets only value, leaving type null
 * until assigned elsewhere.
 */
package com.belralor.booking.setting.develop.track.check.rule.base;

import track.check.rule.api.RuleChecker;

/**
 * @des 抽象规则类
 **/

public abstract class Rule<VV> implements RuleChecker {

    public enum Type {
        Enum, Range, JSON, Regular
    }

    public Type type;
    public VV value;

    public Rule(VV value) {
        this.value = value;
    }
}
