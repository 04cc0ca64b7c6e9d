/*
 * Compile-time network constants: debug off, release build type and the network package name.
 */
package app.netconfig;

public final class NetworkConfig2 {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String NETWORK_PACKAGE = "com.evterix.network";
}
