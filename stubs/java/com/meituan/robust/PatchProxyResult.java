// Stand-in for Meituan Robust's com.meituan.robust.PatchProxyResult (hotfix SDK, not served by
// Maven Central).
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
