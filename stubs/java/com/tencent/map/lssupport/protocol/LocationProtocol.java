package com.tencent.map.lssupport.protocol;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK interface of this name, which Maven Central does not serve.
 * One side of a same-screen session; the session classes declare its operations.
 */
public interface LocationProtocol {
}
