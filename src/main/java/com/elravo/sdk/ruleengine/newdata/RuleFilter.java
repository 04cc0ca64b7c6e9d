/*
 * Predicate deciding whether a single data item passes a rule filter.
 */
package com.elravo.sdk.ruleengine.newdata;

import androidx.annotation.NonNull;

public interface RuleFilter<T> {

    boolean accept(@NonNull T data);
}
