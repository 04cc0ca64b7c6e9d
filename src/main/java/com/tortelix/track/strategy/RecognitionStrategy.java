package com.tortelix.track.strategy;

import com.tortelix.track.bean.Threshold;
import com.evterix.didamap.location.entity.DDLocation;

import java.util.List;

/**
 * Looks for one driving behaviour (acceleration, turning, speeding...) in a window of locations;
 * true when found, and then the callback was told.
 */
public interface RecognitionStrategy {

    boolean recognize(List<DDLocation> dataList, BehaviorResultCallback resultCallback, Threshold threshold);
}
