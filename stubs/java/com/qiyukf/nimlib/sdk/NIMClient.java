// Stand-in for NetEase NIM as bundled in Qiyu customer service (com.qiyukf.nimlib, not on Maven Central):
// the service registry. No IM connection exists here: every service answers with nothing (null, false, 0 or an
// empty list), so no message is stored or found.
package com.qiyukf.nimlib.sdk;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

public final class NIMClient {
    private NIMClient() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(service, args);
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class || type == long.class || type == short.class || type == byte.class) {
                return type == long.class ? (Object) 0L : (Object) 0;
            }
            if (List.class.isAssignableFrom(type)) {
                return Collections.emptyList();
            }
            return null;
        });
    }
}
