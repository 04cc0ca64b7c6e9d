/*
 * Detects sharp turns from consecutive location fixes on a background thread. addLocationData
 * queues each fix and submits a processing task to a single-thread executor, so tasks run one at a
 * time in submission order. Each task that finds three or more queued fixes removes three and
 * computes the turn angle and the summed rate of speed change. A turn needs more than 30° and more
 * than 5 m/s² combined. Fixes are consumed in non-overlapping groups of three, so fixes 1–3 form
 * one group and 4–6 the next.
 */
package com.tortelix.track.model;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharpTurnDetector {
    public static final String TAG = "SharpTurnDetector";

    public static final float ANGLE_THRESHOLD = 30.0f;
    public static final float SPEED_CHANGE_THRESHOLD = 5.0f;

    /**
     * A concurrent queue lets callers offer fixes while the executor thread polls them.
     */
    public Queue<Location> locationBuffer = new ConcurrentLinkedQueue<>();
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public void addLocationData(Location currentLocation) {
        if (currentLocation == null) {
            return;
        }

        // Null fixes are dropped before they reach the buffer, so nulls reach the calculations
        // only when poll finds the queue empty.
        locationBuffer.offer(currentLocation);

        executor.submit(new Runnable() {
            @Override
            public void run() {
                processLocationData();
            }
        });
    }

    private void processLocationData() {
        // Only the executor thread removes fixes, so three are still present when the loop below
        // polls.
        if (locationBuffer.size() < 3) {
            return;
        }

        Location[] locations = new Location[3];
        for (int i = 0; i < 3; i++) {
            locations[i] = locationBuffer.poll();
        }

        float angle = calculateAngle(locations);
        float speedChange = calculateSpeedChange(locations);

        if (angle > ANGLE_THRESHOLD && speedChange > SPEED_CHANGE_THRESHOLD) {
            // 检测到急转弯
        }
    }

    private float calculateAngle(Location[] locations) {
        Location first = locations[0];
        Location second = locations[1];
        Location third = locations[2];

        // poll returns null on an empty queue, and the angle then reads as 0.
        if (first == null || second == null || third == null) {
            return 0.0f;
        }

        double lat1 = first.getLatitude();
        double lon1 = first.getLongitude();
        double lat2 = second.getLatitude();
        double lon2 = second.getLongitude();
        double lat3 = third.getLatitude();
        double lon3 = third.getLongitude();

        // Treats the degree coordinates as flat axes, with latitude as the first axis. Example:
        // (0,0) to (1,0) gives a bearing of 0, and (1,0) to (1,1) gives 90°, so the angle below is
        // 90.
        double bearing1 = Math.atan2(lon2 - lon1, lat2 - lat1);
        double bearing2 = Math.atan2(lon3 - lon2, lat3 - lat2);

        double angle = Math.abs(Math.toDegrees(bearing2 - bearing1));

        // Keeps the angle within 0..180, so a difference of 350° becomes 10°.
        if (angle > 180) {
            angle = 360 - angle;
        }

        return (float) angle;
    }

    private float calculateSpeedChange(Location[] locations) {
        if (locations == null || locations.length != 3) {
            return 0.0f;
        }

        float speed1 = locations[0].getSpeed();
        long time1 = locations[0].getTime();
        float speed2 = locations[1].getSpeed();
        long time2 = locations[1].getTime();
        float speed3 = locations[2].getSpeed();
        long time3 = locations[2].getTime();

        // In m/s per second. Equal timestamps give Infinity or NaN.
        float speedChange1 = Math.abs(speed2 - speed1) / ((time2 - time1) / 1000f);
        float speedChange2 = Math.abs(speed3 - speed2) / ((time3 - time2) / 1000f);

        // Example: speeds 10, 15, 10 m/s at 0, 1000 and 2000 ms give 5 + 5 = 10, which passes the
        // threshold of 5.
        return speedChange1 + speedChange2;
    }
}
