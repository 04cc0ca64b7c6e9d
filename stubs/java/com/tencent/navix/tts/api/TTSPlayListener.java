package com.tencent.navix.tts.api;

/**
 * Stand-in for the Tencent Navigation SDK (navix) interface of this name, which Maven Central does not serve.
 * Told when a prompt starts and ends playing.
 */
public interface TTSPlayListener {

    void onBegin(int id, String text);

    void onEnd(int id, String text, boolean interrupted);
}
