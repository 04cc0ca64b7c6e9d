/*
 * Replays a recorded drive from a text file in the app's external cache directory, turning each
 * line into a DDLocation and passing it to the registered LocationListener. startSimulation runs
 * the replay on a worker thread while the calling thread waits for it to end, so registerCallback
 * must come first or points are parsed but delivered to no one. currentSpeed is shared state: the
 * random speed model writes it and the random-position generator reads it, while the file replay
 * takes speed from each line instead.
 */
package com.tortelix.track;

import android.content.Context;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.didamap.location.entity.DDLocation;

import app.location.callback.LocationListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@Instrumented
public class CarSimulation {
    public Context context;
    public float currentSpeed = 0.0f; // 当前速度
    public double acceleration = 2.0; // 加速度
    public double deceleration = -3.0; // 减速度
    public double turningAngle = 15.0; // 转向角
    public LocationListener callback;
    public CarSimulation(Context context) {
        this.context = context;
    }

    // 生成随机位置数据并回调
    private void generateTrajectoryData() {

        // 在这里模拟生成车辆的位置数据（经纬度）
        double latitude = 0.0;
        double longitude = 0.0;

        long timeStamp = System.currentTimeMillis();

        Random random = new Random();
        // Both coordinates restart from zero on every call, so each point falls within 0.001 of
        // the origin and does not build on the previous point.
        latitude +=  random.nextDouble() * 0.001; // 模拟位置变化
        longitude +=  random.nextDouble() * 0.001; // 模拟位置变化

        DDLocation location = new DDLocation(latitude, longitude);
        location.setFrom(1);
        location.setSpeed(currentSpeed);
        location.setTimeStamp(System.currentTimeMillis());

         if (callback != null) {
            callback.updateLocation(location);

            String dec = "generateTrajectoryData: " + timeStamp + ", Speed: " + currentSpeed + ", Latitude: " + latitude + ", Longitude: " + longitude;
        }
    }

    // 随机模拟车速变化
    private void simulateDriving() {
        Random random = new Random();
        // Picks 0, 1 or 2 with equal chance. Case 2 subtracts the negative deceleration, so speed
        // rises by 3.0. From 1.0, case 1 gives -2.0, which the clamp below turns into 0.
        int behavior = random.nextInt(3); // 生成随机驾车行为

        switch (behavior) {
            case 0:
                currentSpeed += acceleration;
                break;
            case 1:
                currentSpeed += deceleration;
                break;
            case 2:
                currentSpeed -= deceleration;
                double turningDirection = random.nextDouble();
                break;
        }

        currentSpeed = Math.max(0, currentSpeed);
    }

    public void generateTrajectoryDataFormFile() {
        File file = new File(context.getExternalCacheDir(), "track/demo_baidu_20230921_location.txt");

        Thread thread = new Thread(() -> {
            // try-with-resources closes the reader even on failure. A field that fails to parse
            // throws NumberFormatException, which the catch does not list, so it ends the thread.
            try (BufferedReader directionReader = new BufferedReader(new FileReader(file))) {
                String filePath = file.getAbsolutePath();
                String line;
                while ((line = directionReader.readLine()) != null) {
                    // Fields are split on comma plus space in the order speed, direction,
                    // latitude, longitude, time. Lines with fewer than seven fields are skipped
                    // but still incur the pause.
                    String[] parts = line.split(", ");
                    if (parts.length >= 7) {
                        double latitude = Double.parseDouble(parts[2].trim());
                        double longitude = Double.parseDouble(parts[3].trim());
                        float  speed = Float.parseFloat(parts[0].trim());
                        long  time = Long.parseLong(parts[4].trim());
                        double direction = Double.parseDouble(parts[1].trim());

                        DDLocation location = new DDLocation(latitude, longitude);
                        location.setFrom(1);
                        location.setSpeed(speed);
                        location.setDirection(direction);
                        location.setTimeStamp(time);
                        if (callback != null) {
                            callback.updateLocation(location);
                            String dec = ", Speed: " + speed + ", dir: " + direction+ ", time: " + time + ", Latitude: " + latitude + ", Longitude: " + longitude;

                        }
                    }
                    // The fixed 100 ms pause per line sets the replay pace, so 600 lines take
                    // about a minute whatever the recorded timestamps say.
                    TimeUnit.MILLISECONDS.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        });
        AsynchronousInstrumentation.threadStart(thread);
        // 等待线程执行完毕
        try {
            // Blocks the caller until every line has been replayed or the reader fails.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void registerCallback(LocationListener callback) {
        // Only one listener is kept, and a later call replaces the earlier one.
        this.callback = callback;
    }

    // 启动驾车模拟
    public void startSimulation() {
        generateTrajectoryDataFormFile();
    }
}
