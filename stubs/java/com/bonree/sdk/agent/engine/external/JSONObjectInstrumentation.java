// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation (APM SDK,
// not served by Maven Central). Passes straight through to JSONObject.toString().
package com.bonree.sdk.agent.engine.external;

import org.json.JSONObject;

public class JSONObjectInstrumentation {

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
