package com.tencent.navix.ext;

/**
 * Stand-in for the Tencent Navigation SDK (navix) interface of this name, which Maven Central does not serve.
 * Receives the engine's raw messages.
 */
public interface NavigatorRawObserver {

    void onRawMessage(int what, byte[] data);
}
