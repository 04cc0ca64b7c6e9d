package com.tortelix.track.strategy;

import com.tortelix.track.BehaviorManager;
import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.bean.Threshold;

import java.util.Map;

/**
 * Base of the recall strategies: passes a behaviour on only when the strategy takes it.
 */
public abstract class AbsRecallStrategy implements IRecallStrategy {

    /**
     * @param rideId the current ride
     * @param key    the rides of the trip, under which the recall record is kept
     */
    public boolean recall(BehaviorType behaviorType, String rideId, String key,
                          Map<String, Object> behaviorMetrics, IRecallCallback callback) {
        if (!filter(behaviorType)) {
            return false;
        }
        Threshold threshold = BehaviorManager.getInstance().getThreshold();
        if (threshold != null) {
            config.copyFrom(threshold.getDistractedDrivingRecallConfig());
        }
        return recallImpl(behaviorType, rideId, key, behaviorMetrics, callback);
    }
}
