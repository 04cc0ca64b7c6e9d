// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.Instrumented (APM SDK, not served
// by Maven Central): the marker its build plugin puts on instrumented classes.
package com.bonree.sdk.agent.engine.external;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
