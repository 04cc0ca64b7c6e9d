/*
 * Flags speeding in one of two modes chosen by getSpeedMean. With a value of 1 it collects fixes
 * across calls into locationList until speedMeanLength is reached, then compares their average
 * speed with the threshold. Otherwise every fix in a five-fix window must reach the threshold. In
 * both modes lastTime spaces out reports, so another one comes only when the first fix's timestamp
 * is more than speedTimeTap × 60 × timeThreshold after the last report. lastTime and locationList
 * persist between calls.
 */
package com.tortelix.track.process;

import com.tortelix.track.bean.BehaviorRecognitionResult;
import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.bean.Threshold;
import com.tortelix.track.strategy.BehaviorResultCallback;
import com.tortelix.track.strategy.RecognitionStrategy;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.location.entity.DDLocation;

import app.core.MapSdk;

import java.util.ArrayList;
import java.util.List;

public class SpeedingRecognition implements RecognitionStrategy {

    /**
     * 0 means nothing has been reported yet, so the first speeding window always passes the
     * spacing check.
     */
    public long lastTime = 0;
    public List<DDLocation> locationList = new ArrayList<>();

    /**
     * A null or empty list averages to 0, which stays below any positive threshold. Example:
     * speeds of 20, 22 and 24 average to 22.
     */
    public static float calculateAverageSpeed(List<DDLocation> locationList) {
        float sum = 0;
        if (locationList == null || locationList.isEmpty()) {
            return 0f;
        }
        for (DDLocation location : locationList) {
            sum += location.getSpeed();
        }
        return sum / locationList.size();
    }

    private boolean handle(List<DDLocation> dataList, BehaviorResultCallback resultCallback, Threshold threshold) {
        float speed = calculateAverageSpeed(dataList);
        if (speed < threshold.getSpeedingThreshold()) {
            return false;
        }
        // Example: a speedTimeTap of 2 and a timeThreshold of 1000 need a gap of more than 120000
        // between first-fix timestamps.
        if (lastTime != 0 && !(dataList.get(0).getTimeStamp() - lastTime > (threshold.getSpeedTimeTap() * 60 * threshold.getTimeThreshold()))){
            return false;
        }
        // lastTime is updated before the callback runs, so the spacing applies to the next report
        // whatever the callback does.
        lastTime = dataList.get(0).getTimeStamp();
        BehaviorRecognitionResult result = new BehaviorRecognitionResult(BehaviorType.SPEEDING);

        result.setTime(dataList.get(0).getTimeStamp());
        result.setSpeed(speed);
        result.setLat(dataList.get(0).lat);
        result.setLng(dataList.get(0).lng);
        // A copy is needed because recognize clears locationList as soon as this method returns.
        result.setLocation(new ArrayList<>(dataList));
        result.setThreshold(threshold);
        result.setUserSpeed(1);

        if (resultCallback != null) {
            resultCallback.onBehaviorRecognized(result);
        }
        String logMsg = "SPEEDING speed: " + speed + ",time: " + lastTime;
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "BehaviorManager " + "SPEEDING speed: " + speed + ",time: " + lastTime);
        return true;
    }

    @Override
    public boolean recognize(List<DDLocation> dataList, BehaviorResultCallback resultCallback, Threshold threshold) {

        if (dataList == null || dataList.size() != 5) {
            return false;
        }

        // In the averaging mode, every call that is still collecting fixes ends at the final
        // return false.
        if (threshold.getSpeedMean() == 1) {
            if (locationList.isEmpty()) {
                locationList.addAll(dataList);
            } else {
                // The first window supplies all five fixes, and each later window adds only its
                // last fix. Example: with a speedMeanLength of 8, the fourth call reaches 8 fixes.
                locationList.add(dataList.get(dataList.size() - 1));
            }
            if (locationList.size() >= threshold.getSpeedMeanLength()) {
                boolean handle = handle(locationList, resultCallback, threshold);
                // The buffer is cleared whatever the outcome, so the next average starts from a
                // fresh full window.
                locationList.clear();
                return handle;
            }
        } else {
            // A single fix below the threshold rejects the whole window without touching lastTime.
            for (DDLocation location : dataList) {
                if (location.getSpeed() < threshold.getSpeedingThreshold()){
                    return false;
                }
            }

            if (lastTime != 0 && !(dataList.get(0).getTimeStamp() - lastTime > (threshold.getSpeedTimeTap() * 60 * threshold.getTimeThreshold()))){
                return false;
            }

            lastTime = dataList.get(0).getTimeStamp();
            BehaviorRecognitionResult result = new BehaviorRecognitionResult(BehaviorType.SPEEDING);

            result.setTime(dataList.get(0).getTimeStamp());
            result.setSpeed(dataList.get(0).getSpeed());
            result.setLat(dataList.get(0).lat);
            result.setLng(dataList.get(0).lng);
            // Unlike the averaging mode, the caller's list itself is stored, not a copy, and the
            // reported speed is the first fix's speed rather than an average.
            result.setLocation(dataList);
            result.setThreshold(threshold);
            result.setUserSpeed(1);

            if (resultCallback != null) {
                resultCallback.onBehaviorRecognized(result);
            }

            String logMsg = "SPEEDING speed: " + dataList.get(0).getSpeed() + ",time: " + lastTime;
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "BehaviorManager " + "SPEEDING speed: " + dataList.get(0).getSpeed() + ",time: " + lastTime);
            return true;
        }
        return false;
    }
}
