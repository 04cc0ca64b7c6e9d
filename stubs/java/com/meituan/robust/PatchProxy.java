// Stand-in for Meituan Robust's com.meituan.robust.PatchProxy (hotfix SDK, not served by Maven
// Central). No patch is ever loaded, so no method is redirected: proxy() answers isSupported=false,
// isSupport() false, and each instrumented method runs its own body.
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object receiver, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        result.isSupported = isSupport(args, receiver, changeQuickRedirect, isStatic, methodNumber, paramTypes, returnType);
        return result;
    }

    public static boolean isSupport(Object[] args, Object receiver, ChangeQuickRedirect changeQuickRedirect,
                                    boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return false;
    }

    public static Object accessDispatch(Object[] args, Object receiver, ChangeQuickRedirect changeQuickRedirect,
                                        boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return null;
    }

    public static void accessDispatchVoid(Object[] args, Object receiver, ChangeQuickRedirect changeQuickRedirect,
                                          boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
    }
}
