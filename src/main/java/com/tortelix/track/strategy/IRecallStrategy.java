package com.tortelix.track.strategy;

import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.bean.Threshold;

import java.util.Map;

/**
 * A way of reminding a driver of distracted driving.
 */
public interface IRecallStrategy {

    /**
     * The recall settings the strategies read; AbsRecallStrategy brings them up to date from
     * BehaviorManager's threshold before each recall.
     */
    Threshold.DistractedDrivingRecallConfig config = new Threshold.DistractedDrivingRecallConfig();

    /**
     * Whether this strategy handles the behaviour.
     */
    boolean filter(BehaviorType behaviorType);

    /**
     * Counts the behaviour for the ride list key and reminds the driver when due; true when a
     * reminder was scheduled.
     */
    boolean recallImpl(BehaviorType behaviorType, String rideId, String key,
                       Map<String, Object> behaviorMetrics, IRecallCallback callback);
}
