// Stand-in for the Tencent lssupport (carpool-sync) SDK's debug switch (SDK not served by Maven Central):
// release setting, so the SDK pieces in the tree use their production URLs.
package com.tencent.map.lssupport.internal;

public final class DebugConfig {
    public static boolean isDebug = false;

    private DebugConfig() {
    }
}
