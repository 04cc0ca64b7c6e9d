package com.tortelix.track.strategy;

import com.tortelix.track.bean.BehaviorRecognitionResult;

/**
 * Told each driving behaviour a recognition strategy finds.
 */
public interface BehaviorResultCallback {

    void onBehaviorRecognized(BehaviorRecognitionResult result);
}
