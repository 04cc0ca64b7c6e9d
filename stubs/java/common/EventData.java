// Stand-in for the pay SDK's reported event used by quanotor.ReportEventSerializer (SDK not served by Maven
// Central): the event's parameter group, its extra key/values and its log level (-1: none).
package common;

import java.util.HashMap;
import java.util.Map;

import quanotor.ParamGroup;

public class EventData {
    public ParamGroup paramGroup = new ParamGroup();
    public final Map<String, String> extras = new HashMap<>();
    public int logLevel = -1;
}
