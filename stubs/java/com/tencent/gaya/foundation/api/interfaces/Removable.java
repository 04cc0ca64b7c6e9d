package com.tencent.gaya.foundation.api.interfaces;

/**
 * Stand-in for the Tencent gaya foundation (bundled with the Navigation SDK) interface of this name, which Maven Central does not serve.
 * Something that can be taken off the map or out of a registry.
 */
public interface Removable {

    void remove();
}
