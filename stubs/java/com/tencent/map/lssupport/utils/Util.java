package com.tencent.map.lssupport.utils;

import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.protocol.RouteManager;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * The same-screen service's pull answer is not read by the stand-in: the order and route table built
 * from it are empty.
 */
public final class Util {

    private Util() {
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static TLSBOrder getOrderFromJson(TLSAccount account, String json) {
        return new TLSBOrder();
    }

    public static RouteManager getRouteFromJson(TLSAccount account, TLSBOrder order, String json) {
        return new RouteManager(account);
    }
}
