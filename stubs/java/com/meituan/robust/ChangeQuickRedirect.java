// Stand-in for Meituan Robust's com.meituan.robust.ChangeQuickRedirect (hotfix SDK, not served by
// Maven Central). The field type of every instrumented class; no patch is ever loaded here, so the
// fields stay null.
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
