/*
 * Looks for hard braking in a window of exactly five fixes, reading only the middle three. It
 * computes two signed accelerations between consecutive fixes. It reports DECELERATION when all
 * three speeds are positive, both accelerations are below the deceleration threshold and both
 * intervals are shorter than the time threshold. Each report is logged, and the callback receives
 * a result whose userSpeed field carries a tag describing the speed pattern.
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

import java.util.List;

public class DecelerationRecognition implements RecognitionStrategy {
    @Override
    public boolean recognize(List<DDLocation> dataList, BehaviorResultCallback resultCallback, Threshold threshold) {
        // Any other size is rejected, so the fixed indices 1 to 3 are always in range.
        if (dataList == null || dataList.size() != 5) {
            return false;
        }
        DDLocation location1 = dataList.get(1);
        DDLocation location2 = dataList.get(2);
        DDLocation location3 = dataList.get(3);
        int little = 0;
        // The tag becomes 1 when the third speed is not above the first and differs from it by at
        // least 2, which means a drop of 2 or more. Example: speeds of 12 and then 9 give 1.
        if (!(location3.getSpeed() > location1.getSpeed()) && !(Math.abs(location3.getSpeed() - location1.getSpeed()) < 2)){
            little = 1;
        }
        // These checks run later, so they override earlier tags: a step larger than speedAccTap
        // gives -1, and two gaps both under 200 ms then give -2.
        if (Math.abs(location3.getSpeed() - location2.getSpeed()) > threshold.getSpeedAccTap() || Math.abs(location2.getSpeed() - location1.getSpeed()) > threshold.getSpeedAccTap()){
             little = -1;
        }
        if ((Math.abs(location3.getTimeStamp() - location2.getTimeStamp()) < 200
                && Math.abs(location2.getTimeStamp() - location1.getTimeStamp()) < 200)){
            little = -2;
        }
        float timeIntervalDec1 = obtainDuration(location2.getTimeStamp(), location1.getTimeStamp());
        float timeIntervalDec2 = obtainDuration(location3.getTimeStamp(), location2.getTimeStamp());
        // Braking gives a negative value. Example: speeds of 15, 12 and 9 taken 1 s apart give -3
        // and -3.
        float decAcc1 = (location2.getSpeed() - location1.getSpeed()) / timeIntervalDec1;
        float decAcc2 = (location3.getSpeed() - location2.getSpeed()) / timeIntervalDec2;

        // The comparison is strict. With a threshold of -3, the example values of -3 and -3 are
        // not reported, while -4 and -4 would be.
        if (location1.getSpeed() > 0 && location2.getSpeed() > 0 &&
                location3.getSpeed() > 0 && decAcc1 < threshold.getDecelerationThreshold() &&
                timeIntervalDec1 < threshold.getTimeThreshold() &&
                decAcc2 < threshold.getDecelerationThreshold() &&
                timeIntervalDec2 < threshold.getTimeThreshold()) {

                String logMsg = "DECELERATION, acc1: " + decAcc1 + ",acc2: " + decAcc2 + ",time: " + location2.getTimeStamp();
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO,"BehaviorManager " + "processLocationData: DECELERATION, acc1: " + decAcc1 + ",acc2: " + decAcc2 + ",time: " + location2.getTimeStamp());

            BehaviorRecognitionResult result = new BehaviorRecognitionResult(BehaviorType.DECELERATION);

            result.setTime(location2.getTimeStamp());
            result.setSpeed(location2.getSpeed());
            result.setLat(location2.lat);
            result.setLng(location2.lng);
            result.setPreAcc(decAcc1);
            result.setCurAcc(decAcc2);
            result.setLocation(dataList);
            result.setUserSpeed(little);
            result.setThreshold(threshold);

            if (resultCallback != null) {
                resultCallback.onBehaviorRecognized(result);
            }

            return  true;
        }
        return false;
    }

    /**
     * Returns (timestamp1 − timestamp2) / 1000, which is seconds for millisecond timestamps.
     */
    public float obtainDuration(long timestamp1, long timestamp2) {
        return ((timestamp1 - timestamp2) / 1000f);
    }
}
