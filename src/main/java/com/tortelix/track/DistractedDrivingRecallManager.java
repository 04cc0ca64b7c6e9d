/*
 * Process-wide singleton that passes a driving behavior event to a set of recall strategies in
 * turn, stopping at the first one whose recall returns true. The private constructor fills the set
 * once with a single DistractedDrivingRecallStrategy, and the holder class delays creating the
 * instance until getInstance is first called.
 */
package com.tortelix.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.process.DistractedDrivingRecallStrategy;
import com.tortelix.track.strategy.AbsRecallStrategy;
import com.tortelix.track.strategy.IRecallCallback;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DistractedDrivingRecallManager {

    /**
     * A HashSet has no defined iteration order, so once it holds several strategies, which one
     * sees the event first is not fixed.
     */
    public final Set<AbsRecallStrategy> absRecallStrategyHashSet = new HashSet<>();

    private DistractedDrivingRecallManager() {
        DistractedDrivingRecallStrategy strategy = new DistractedDrivingRecallStrategy();
        absRecallStrategyHashSet.add(strategy);
    }

    public static final class InstanceHolder {
        public static final DistractedDrivingRecallManager INSTANCE = new DistractedDrivingRecallManager();
    }

    public static DistractedDrivingRecallManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void onBehavior(@NonNull BehaviorType behaviorType,
                           @Nullable String currentMoveDistracted,
                           @Nullable String historyMoveDistracted,
                           @NonNull Map<String, Object> objectMap,
                           @NonNull IRecallCallback callback) {

        for (AbsRecallStrategy next : absRecallStrategyHashSet) {
            if (next.recall(behaviorType, currentMoveDistracted, historyMoveDistracted, objectMap, callback)) {
                break;
            }
        }
    }
}
