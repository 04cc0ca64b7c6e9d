/*
 * Speaks the content param aloud through the map proxy's TTS.
 */
package com.belralor.booking.thresh.nativemap.action;

import android.text.TextUtils;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;

import callback.ResultCallback;

import java.util.Map;

/**
 * 播放tts语音
 */
public class DidaNaviMapTtsSpeechAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {
        String content = BridgeParamsParseUtils.parseString(params.get("content"));
        // Null or empty content skips speech entirely. The 999 and true arguments are passed to
        // ttsSpeak unchanged.
        if (!TextUtils.isEmpty(content)) {
            mapViewProxy.ttsSpeak(999, null, content, true);
        }
        return null;
    }
}
