// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.JSONArrayInstrumentation (APM SDK,
// not served by Maven Central). Passes straight through to JSONArray.toString().
package com.bonree.sdk.agent.engine.external;

import org.json.JSONArray;

public class JSONArrayInstrumentation {

    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
