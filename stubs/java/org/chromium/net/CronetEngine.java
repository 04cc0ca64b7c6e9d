// Stand-in for org.chromium.net.CronetEngine (Cronet, served only from Google's Maven repository,
// not Maven Central): the engine type the app's OkHttp-to-Cronet interceptor is built with. This
// stand-in carries no network stack; the interceptor stand-in sends every request through OkHttp.
package org.chromium.net;

public abstract class CronetEngine {

    public void shutdown() {
    }
}
