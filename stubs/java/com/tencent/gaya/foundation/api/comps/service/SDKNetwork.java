package com.tencent.gaya.foundation.api.comps.service;

/**
 * Stand-in for the Tencent gaya foundation (bundled with the Navigation SDK) network component of
 * this name, which Maven Central does not serve. Only the type is referenced by the callers built
 * so far.
 */
public interface SDKNetwork {
}
