/*
 * Samples the gyroscope and reduces the readings to one-second summaries, then groups the
 * summaries into windows to decide whether the phone is being handled. startDataCollection
 * registers only the gyroscope, and stopDataCollection unregisters every sensor. Each gyroscope
 * event sets isMoving and feeds processData. processData buckets samples by wall-clock time and,
 * when a second has passed, computes mean square, variance, maximum and minimum per axis.
 * Per-second verdicts collect in operationResults until ten exist, and the next summary evaluates
 * them together and resets the window.
 */
package com.tortelix.track.collection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tortelix.track.bean.AccelerometerData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * SensorDataCollector 类用于注册传感器监听器、收集传感器数据，
 * 按秒统计陀螺仪数据并判断是否在操作手机。
 */
public class SensorDataCollector implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor accelerometerSensor;
    public Sensor gyroscopeSensor;
    public SensorDataListener dataListener;
    public static final int WINDOW_SIZE = 10; // 数据窗口大小
    /**
     * Used both for the per-event isMoving test on absolute values and for the per-second test on
     * mean squares.
     */
    public static final float THRESHOLD = 1e-5f; // 数据变化的阈值

    /**
     * Samples of the current one-second bucket, one list per axis, kept the same length because
     * they are added and cleared together.
     */
    public ArrayList<Float> xValues = new ArrayList<>();
    public ArrayList<Float> yValues = new ArrayList<>();
    public ArrayList<Float> zValues = new ArrayList<>();

    public static final String TAG = "SensorDataCollector";
    public boolean isMoving = false;
    /**
     * Set at construction rather than at startDataCollection. If collection starts more than a
     * second later, the second sample closes a bucket that holds only the first.
     */
    public long startTime = System.currentTimeMillis();
    public ArrayList<Boolean> operationResults = new ArrayList<>(); // 操作结果
    /**
     * Counts entries in operationResults and goes back to 0 when a window is evaluated.
     */
    public int windowCount = 0;                                    // 数据窗口计数器
    public float timestamp;
    public static final float NS2S = 1.0f / 1000000000.0f;

    public SensorDataCollector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 封装传感器数据
        AccelerometerData accelerometerData = new AccelerometerData(event.values[0], event.values[1], event.values[2]);

        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // True when any axis exceeds 1e-5 in absolute value. The gyroscope branch repeats the
            // same test.
            isMoving = Math.abs(event.values[0]) > THRESHOLD ||
                    Math.abs(event.values[1]) > THRESHOLD ||
                    Math.abs(event.values[2]) > THRESHOLD;
            //加速度传感器数据处理
            accelerometerData.setType(Sensor.TYPE_ACCELEROMETER);
            // 构建加速度传感器数据字符串
            StringBuilder sb = new StringBuilder();
            // 判断重力指向
            if (x > 9.80665f) {
                // 9.80665 m/s² is standard gravity. The chain appends at most one message, for the
                // first axis that exceeds it, and appends nothing when all axes stay within
                // ±9.80665.
                sb.append("\n重力指向设备左边");
            } else if (x < -9.80665f) {
                sb.append("\n重力指向设备右边");
            } else if (y > 9.80665f) {
                sb.append("\n重力指向设备下边");
            } else if (y < -9.80665f) {
                sb.append("\n重力指向设备上边");
            } else if (z > 9.80665f) {
                sb.append("\n屏幕朝上");
            } else if (z < -9.80665f) {
                sb.append("\n屏幕朝下");
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            isMoving = Math.abs(event.values[0]) > THRESHOLD ||
                    Math.abs(event.values[1]) > THRESHOLD ||
                    Math.abs(event.values[2]) > THRESHOLD;
            //陀螺仪传感器数据处理
            accelerometerData.setType(Sensor.TYPE_GYROSCOPE);
            // Only gyroscope samples reach the per-second statistics.
            processData(x, y, z);
        }

        // 构建传感器数据字符串
        String sensorDataString = System.currentTimeMillis() + "," +
                event.sensor.getType() + "," +
                event.values[0] + "," +
                event.values[1] + "," +
                event.values[2];

        String sensorDataMessage = "onSensorChanged: " + sensorDataString;
    }

    private void pre(){

    }
    public void processData(float x, float y, float z) {
        // 在此处理传感器数据
        // 以下计算每秒钟内数据点的平均值、方差、最大值和最小值
        long currentTime = System.currentTimeMillis();
        // An empty bucket always accepts the sample, so the else branch only runs with at least
        // one value. That keeps the divisions and Collections.max/min from failing on an empty
        // list. The sample that closes a bucket is not added to either bucket.
        if (currentTime - startTime < 1000 || xValues.isEmpty()) {
            // 如果距离上次统计时间小于 1 秒钟，则将数据存入 ArrayList 中
            xValues.add(x);
            yValues.add(y);
            zValues.add(z);
        } else {
            // 计算平均值
            float xMean = calculateMean(xValues);
            float yMean = calculateMean(yValues);
            float zMean = calculateMean(zValues);

            // 计算方差
            float xVariance = calculateVariance(xValues, calculateAverage(xValues));
            // Variance is computed about the plain average, while the Mean values above are means
            // of squares.
            float yVariance = calculateVariance(yValues, calculateAverage(yValues));
            float zVariance = calculateVariance(zValues, calculateAverage(zValues));

            // 计算最大值和最小值
            float xMax = Collections.max(xValues);
            float yMax = Collections.max(yValues);
            float zMax = Collections.max(zValues);
            float xMin = Collections.min(xValues);
            float yMin = Collections.min(yValues);
            float zMin = Collections.min(zValues);

            // 重新初始化 ArrayList 并将当前时间作为下一次统计的开始时间
            xValues.clear();
            yValues.clear();
            zValues.clear();
            // The next bucket is timed from the moment this one closed.
            startTime = currentTime;

            // 构建统计结果字符串
            String statisticsMessage = "processData: "+String.valueOf(xMean)+", "+String.valueOf(yMean)+", "+String.valueOf(zMean)+", "+ xVariance + ", " + yVariance + ", " + zVariance;


            // 将本次操作结果添加到 operationResults 中
            boolean isOperating = isOperating(xMean, yMean, zMean);
            // The first ten summaries are stored. The eleventh triggers the window check and is
            // not itself stored, so each window spans about eleven seconds of summaries.
            if (windowCount < WINDOW_SIZE) {
                operationResults.add(isOperating);
                windowCount++;
            }
            // 当收集到 10 个或更多的数据点时，使用滑动窗口技术进行判断
            else {
                // True only if all ten stored verdicts are true.
                boolean isOperatingInWindow = isOperating(operationResults);

                // 清空操作结果列表，重新开始收集数据
                operationResults.clear();
                windowCount = 0;
            }
        }
    }
    //计算平方的平均值
    private float calculateMean(ArrayList<Float> values) {
        float sum = 0;
        for (float value : values) {
            sum += value * value;
        }
        // Mean of the squared values, for example values 0.01 and −0.01 give 0.0001.
        return sum / values.size();
    }

    private float calculateAverage(ArrayList<Float> values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum / values.size();
    }

    private float calculateVariance(ArrayList<Float> values, float mean) {
        float sum = 0;
        for (float value : values) {
            // Math.pow returns a double, and the compound assignment narrows it back to float.
            sum += Math.pow(value - mean, 2);
        }
        return sum / values.size();
    }

    //滑动窗口统计
    private boolean isOperating(ArrayList<Boolean> operationResults) {
        for (boolean result : operationResults) {
            if (!result) {
                return false;
            }
        }
        // An empty list yields true.
        return true;
    }

    // 判断当前是否在操作手机
    private boolean isOperating(float xMean, float yMean, float zMean) {
        // Compares mean squares, so each axis needs an RMS rate above about 0.0032. A steady 0.01
        // rad/s gives 0.0001 and passes.
        return xMean > THRESHOLD && yMean > THRESHOLD && zMean > THRESHOLD;
    }

    public void startDataCollection(SensorDataListener listener) {
        dataListener = listener;
        // Only the gyroscope is registered here, so the accelerometer branch in onSensorChanged
        // does not run through this call.
        sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopDataCollection() {
        sensorManager.unregisterListener(this);
        dataListener = null;
    }
}
