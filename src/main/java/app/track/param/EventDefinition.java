/*
 * Checks one event's data map against its parameter rules and gathers absent parameters and failed
 * rules into a single report, returning null when nothing is wrong.
 */
package app.track.param;

import track.check.report.ErrorReport;
import track.check.report.ParamError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventDefinition {
    public Map<String, ParamDefinition> paramRules;
    public String eventId;

    public EventDefinition(String eventId, Map<String, ParamDefinition> paramRules) {
        this.eventId = eventId;
        this.paramRules = paramRules;
    }

    /**
     * Keys whose value is null or absent go to lostList, and every other value is passed to its
     * ParamDefinition, keeping any ParamError returned. eventData must be non-null whenever
     * paramRules is set.
     */
    public ErrorReport match(Map<String, Object> eventData) {
        if (paramRules == null) return null;
        List<ParamError> errorList = null;
        List<String> lostList = null;
        for (String key : paramRules.keySet()) {
            ParamDefinition pd = paramRules.get(key);
            if (pd == null) continue;
            Object value = eventData.get(key);
            if (value == null) {
                if (lostList == null) {
                    lostList = new ArrayList<>();
                }
                lostList.add(key);
                continue;
            }

            ParamError pe = pd.evaluate(value);
            if (pe != null) {
                if (errorList == null) {
                    errorList = new ArrayList<>();
                }
                errorList.add(pe);
            }
        }
        // A missing key is dropped from the lost list when its rule accepts an empty string, so
        // such parameters act as optional. Example: with rules {a, b} and data {a: "x"}, b is
        // lost, then removed if b's rule passes "", and a report follows only if a failed.
        if (lostList != null && lostList.size() > 0) {
            Iterator<String> iterator = lostList.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ParamDefinition pd = paramRules.get(key);
                if (pd != null && pd.evaluate("") == null) {
                    iterator.remove();
                }
            }
        }
        ErrorReport report = null;
        // The report can carry an empty lost list when only rule errors remain.
        if (errorList != null || (lostList != null && lostList.size() > 0)) {
            report= new ErrorReport(eventId, lostList, errorList);
        }
        return report;
    }
}
