/*
 * Checks one tracked event's parameters against per-key matchers and returns a TrackingError, or
 * null when nothing is wrong. match gathers absent keys and failed values separately. It then
 * drops each absent key whose rule accepts an empty string, and builds an error only if failures
 * or absent keys remain.
 */
package com.belralor.booking.setting.develop.track.check;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.track.error.ParamError;
import app.track.error.TrackingError;

public class EventRule {
    public String eventName;
    public Map<String, ParamMatcher> parameterMatchers;

    public EventRule(String eventName, Map<String, ParamMatcher> parameterMatchers) {
        this.eventName = eventName;
        this.parameterMatchers = parameterMatchers;
    }

    public TrackingError match(Map<String, Object> map) {
        List<ParamError> errors = null;
        Map<String, ParamMatcher> matchers = this.parameterMatchers;
        // No matchers means there are no rules for this event, so every map passes.
        if (matchers == null) {
            return null;
        }
        List<String> missingKeys = null;
        for (String key : matchers.keySet()) {
            ParamMatcher paramMatcher = this.parameterMatchers.get(key);
            if (paramMatcher != null) {
                Object value = map.get(key);
                // map must not be null. A key that maps to null counts the same as an absent key.
                if (value == null) {
                    if (missingKeys == null) {
                        missingKeys = new ArrayList<>();
                    }
                    missingKeys.add(key);
                } else {
                    ParamError paramError = paramMatcher.matchValue(value);
                    if (paramError != null) {
                        if (errors == null) {
                            errors = new ArrayList<>();
                        }
                        errors.add(paramError);
                    }
                }
            }
        }
        TrackingError trackingError = null;
        if (missingKeys != null && missingKeys.size() > 0) {
            // a missing key is fine when its rule accepts an empty value
            Iterator<String> it = missingKeys.iterator();
            while (it.hasNext()) {
                ParamMatcher paramMatcher2 = this.parameterMatchers.get(it.next());
                if (paramMatcher2 != null && paramMatcher2.matchValue("") == null) {
                    it.remove();
                }
            }
        }
        // Example: matchers a and b, and map {a: "x"}, where a rejects "x" and b accepts "". b is
        // forgiven, but a's failure still yields a TrackingError whose missing-key list is empty
        // rather than null.
        if (errors != null || (missingKeys != null && missingKeys.size() > 0)) {
            trackingError = new TrackingError(this.eventName, missingKeys, errors);
        }
        return trackingError;
    }
}
