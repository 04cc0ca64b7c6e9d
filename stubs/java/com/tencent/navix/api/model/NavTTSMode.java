package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * How much the voice guidance says.
 */
public enum NavTTSMode {
    MODE_TTS_NORMAL, MODE_TTS_CONCISE, MODE_TTS_SILENT
}
