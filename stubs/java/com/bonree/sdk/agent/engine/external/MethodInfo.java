// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.MethodInfo (APM SDK, not served by
// Maven Central). Click tracing hooks; nothing is traced here.
package com.bonree.sdk.agent.engine.external;

import android.view.View;

public class MethodInfo {

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventEnd() {
    }
}
