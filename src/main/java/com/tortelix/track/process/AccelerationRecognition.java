/*
 * Looks for hard acceleration in a window of exactly five fixes, reading only the middle three. It
 * computes two accelerations, each a speed delta divided by the seconds between consecutive fixes.
 * It reports ACCELERATION when all three speeds are positive, both accelerations exceed the
 * threshold and both intervals are shorter than the time threshold. Each report is logged, and the
 * callback receives a result whose userSpeed field carries a tag describing the speed pattern.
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

public class AccelerationRecognition implements RecognitionStrategy {

    @Override
    public boolean recognize(List<DDLocation> dataList, BehaviorResultCallback resultCallback, Threshold threshold) {
        // Any other size is rejected, so the fixed indices 1 to 3 are always in range.
        if (dataList == null || dataList.size() != 5) {
            return false;
        }

        DDLocation location1 = dataList.get(1);
        DDLocation location2 = dataList.get(2);
        DDLocation location3 = dataList.get(3);

        int from = 0;

        // The tag becomes 1 when the third speed is at least 2 above the first. Example: speeds of
        // 10 and then 12.5 give 1, and speeds of 10 and then 11 keep 0.
        if (!(location3.getSpeed() < location1.getSpeed())) {
            if (!(location3.getSpeed() - location1.getSpeed() < 2)) {
                from = 1;
            }
        }

        // These checks run later, so they override earlier tags: a step between neighbours larger
        // than speedAccTap gives -1, and two gaps both under 200 ms then give -2.
        if (Math.abs(location3.getSpeed() - location2.getSpeed()) > threshold.getSpeedAccTap()
                || Math.abs(location2.getSpeed() - location1.getSpeed()) > threshold.getSpeedAccTap()) {
            from = -1;
        }

        if ((Math.abs(location3.getTimeStamp() - location2.getTimeStamp()) < 200 && Math.abs(location2.getTimeStamp() - location1.getTimeStamp()) < 200)) {
            from = -2;
        }

        // obtainDuration turns the millisecond difference into seconds. Example: fixes 1500 ms
        // apart with speeds 10 and 13 give timeDiffAcc11 = 1.5 and acc1 = 2.
        float timeDiffAcc11 = obtainDuration(location2.getTimeStamp(), location1.getTimeStamp());
        float timeDiffAcc22 = obtainDuration(location3.getTimeStamp(), location2.getTimeStamp());
        float acc1 = (location2.getSpeed() - location1.getSpeed()) / timeDiffAcc11;
        float acc2 = (location3.getSpeed() - location2.getSpeed()) / timeDiffAcc22;

        if (location1.getSpeed() > 0 && location2.getSpeed() > 0 && location3.getSpeed() > 0
                && acc1 > threshold.getAccelerationThreshold() && timeDiffAcc11 < threshold.getTimeThreshold()
                && acc2 > threshold.getAccelerationThreshold() && timeDiffAcc22 < threshold.getTimeThreshold()) {

            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "BehaviorManager PROCESS ACCELERATION, acc1:" + acc1 + ", acc2: " + acc2 + ",time: " + location2.getTimeStamp());

            String logMsg = "PROCESS ACCELERATION, acc1:" + acc1 + ", acc2: " + acc2 + ",time: " + location2.getTimeStamp();

            BehaviorRecognitionResult result = new BehaviorRecognitionResult(BehaviorType.ACCELERATION);
            result.setTime(location2.getTimeStamp());
            result.setSpeed(location2.getSpeed());
            result.setLat(location2.lat);
            result.setLng(location2.lng);
            result.setPreAcc(acc1);
            result.setCurAcc(acc2);
            // The result keeps the whole five-element list, including the outer fixes that this
            // method does not read.
            result.setLocation(dataList);
            result.setUserSpeed(from);
            result.setThreshold(threshold);

            if (resultCallback != null) {
                resultCallback.onBehaviorRecognized(result);
            }

            return  true;
        }
        return false;
    }

    /**
     * Returns (timestamp1 − timestamp2) / 1000, so a later first argument gives a positive number
     * of seconds.
     */
    public float obtainDuration(long timestamp1, long timestamp2) {
        return ((timestamp1 - timestamp2) / 1000f);
    }
}
