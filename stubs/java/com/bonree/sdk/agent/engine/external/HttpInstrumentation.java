// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.HttpInstrumentation (APM SDK, not
// served by Maven Central). Hands back the connection it is given.
package com.bonree.sdk.agent.engine.external;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static URLConnection openConnectionWithProxy(URLConnection connection) {
        return connection;
    }
}
