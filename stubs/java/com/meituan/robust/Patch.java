// Stand-in for Meituan Robust's com.meituan.robust.Patch (hotfix SDK, not served by Maven Central).
// Only passed to RobustCallBack; no patch is ever built here.
package com.meituan.robust;

public class Patch {
}
