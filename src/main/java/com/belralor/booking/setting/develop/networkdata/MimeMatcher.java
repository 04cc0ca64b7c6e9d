package com.belralor.booking.setting.develop.networkdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps MIME types to values by rules tried in the order they were added. A rule is an exact type,
 * a "type/*" wildcard or "*" for anything; match returns null when no rule fits.
 */
public class MimeMatcher<T> {

    private final List<String> patterns = new ArrayList<>();
    private final List<T> values = new ArrayList<>();

    public void addRule(String pattern, T value) {
        patterns.add(pattern);
        values.add(value);
    }

    public T match(String mimeType) {
        for (int i = 0; i < patterns.size(); i++) {
            String pattern = patterns.get(i);
            if ("*".equals(pattern)
                    || pattern.equals(mimeType)
                    || (pattern.endsWith("/*") && mimeType.startsWith(pattern.substring(0, pattern.length() - 1)))) {
                return values.get(i);
            }
        }
        return null;
    }
}
