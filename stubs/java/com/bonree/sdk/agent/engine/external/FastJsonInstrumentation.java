// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.FastJsonInstrumentation (APM SDK,
// not served by Maven Central). Passes straight through to fastjson.
package com.bonree.sdk.agent.engine.external;

import com.alibaba.fastjson.JSON;

public class FastJsonInstrumentation {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
