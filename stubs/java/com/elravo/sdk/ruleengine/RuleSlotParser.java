// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): reads the slot id a rule applies to.
package com.elravo.sdk.ruleengine;

import org.json.JSONObject;

public class RuleSlotParser {

    public String parseSlotId(JSONObject rule) {
        return rule.optString("slot_id");
    }
}
