/*
 * Fuses gyroscope, accelerometer and magnetometer readings into azimuth, pitch and roll. onCreate
 * registers this object for all three sensors and seeds the covariance array. Each onSensorChanged
 * call stores the newest reading of the sensor that fired and measures the time since the previous
 * event of any sensor. It then takes measured angles from the accelerometer and magnetometer and
 * runs two per-axis estimators on the same gyro rates: a complementary blend and an
 * angle-plus-bias Kalman filter. All state is carried in fields from one event to the next.
 */
package com.tortelix.track.collection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

public class MainActivity implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor gyroscope;
    public Sensor accelerometer;   //加速度
    public Sensor magnetometer;    //磁力仪或磁力计
    public ImageView imageView;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public TextView textView;

    /**
     * Raw event time in nanoseconds from the latest event, stored as a float.
     */
    public float timestamp;
    /**
     * Zero means no event has been seen yet, so the first event leaves dt at its default of 0 and
     * the first integration step adds nothing.
     */
    private long lastEventTimestamp;
    public float dt;
    /**
     * Each of these three arrays is replaced by a copy of the event values when its sensor
     * reports, and reads as zeros until then.
     */
    public float[] gyroData = new float[3];
    public float[] accelData = new float[3];
    public float[] magData = new float[3];
    public float[] rotationMatrix = new float[9];
    public float[] orientationAngles = new float[3];
    /**
     * Radians, indexed like getOrientation output (azimuth, pitch, roll); starts at 0 and is
     * pulled toward the measured angles over successive events.
     */
    public float[] complementaryAngles = new float[3];
    public float[] kalmanAngles = new float[3];
    public float[] fusionAngles = new float[3];
    /**
     * alpha and beta sum to 1, so the blend is a weighted average of the integrated gyro angle and
     * the measured angle.
     */
    public float alpha = 0.98f;
    public float beta = 0.02f;

    //卡尔曼滤波部分
    public float Q_angle = 0.001f;
    public float Q_bias = 0.003f;
    public float R_measure = 0.03f;
    /**
     * Per-axis filter state in radians: angle is the estimate, bias the estimated gyro offset, and
     * rate the bias-corrected rate.
     */
    public float[] angle = new float[3];
    public float[] bias = new float[3];
    public float[] rate = new float[3];
    /**
     * Entries 0..2 are the angle variance per axis and entries 3..5 the angle–bias term for the
     * same axis; K uses the same layout.
     */
    public float[] P = new float[6]; // 协方差矩阵
    public float[] y = new float[3]; // 测量残差
    public float[] S = new float[3]; // 测量残差协方差
    public float[] K = new float[6]; // 卡尔曼增益

    public void onCreate(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);   //陀螺仪
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // 注册陀螺仪传感器监听器
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
        // 注册加速度计传感器监听器
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        // 注册磁力计传感器监听器
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
        // 初始化卡尔曼滤波器
        Arrays.fill(P, 0.0f);
        // Only the first axis gets an initial variance of 0.1; the other entries stay 0 after the
        // fill.
        P[0] = P[3] = 0.1f;
    }

    public void onDestroy() {
        // 取消注册传感器监听器
        sensorManager.unregisterListener(this);
    }

    /**
     * 传感器变化时触发
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GYROSCOPE:
                //陀螺仪
                gyroData = event.values.clone();
                break;
            case Sensor.TYPE_ACCELEROMETER:
                //加速度
                accelData = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                //磁力仪或磁力计
                magData = event.values.clone();
                break;
        }

        // 更新时间变量
        if (lastEventTimestamp != 0) {
            // Converts nanoseconds to seconds, for example a gap of 5,000,000 ns gives dt = 0.005.
            dt = (event.timestamp - lastEventTimestamp) * 1.0f / 1000000000.0f;
        }
        lastEventTimestamp = event.timestamp;
        timestamp = event.timestamp;

        // 获取旋转矩阵和方向角度
        SensorManager.getRotationMatrix(rotationMatrix, null, accelData, magData);
        // Angles come out in radians here, and both filters below consume them in radians.
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // Gyro rates ordered as azimuth (about -z), pitch (about x, sign as getOrientation) and roll (about y).
        float[] eulerRates = {-gyroData[2], -gyroData[0], gyroData[1]};

        // 计算互补滤波器输出的角度
        for (int i = 0; i < 3; i++) {
            // Example: previous 0.5, rate 0.1 rad/s, dt 0.01, measured 0.6 gives 0.98 × 0.501 +
            // 0.02 × 0.6 = 0.50298.
            complementaryAngles[i] = alpha * (complementaryAngles[i] + eulerRates[i] * dt) + beta * orientationAngles[i];
        }

        // 计算卡尔曼滤波器输出的角度
        for (int i = 0; i < 3; i++) {
            // Predict step: integrates the bias-corrected rate over dt.
            rate[i] = eulerRates[i] - bias[i];
            angle[i] += rate[i] * dt;

            // 更新协方差矩阵 计算卡尔曼增益矩阵 更新估计角度和偏差 更新协方差矩阵
            float p00 = P[i];
            float p01 = P[i + 3];
            // p00 and p01 hold the values from before this step, so variance grows by (p01 +
            // p00·dt + Q_angle)·dt.
            P[i] += (p01 + p00 * dt + Q_angle) * dt;
            P[i + 3] += dt * Q_bias;

            // 计算测量残差和残差协方差
            y[i] = orientationAngles[i] - angle[i];
            // With P[i] = 0.1 and R_measure = 0.03, S is 0.13 and K[i] is about 0.77, so the
            // estimate moves about 77% of the way toward the measured angle.
            S[i] = P[i] + R_measure;

            // 计算卡尔曼增益矩阵
            K[i] = P[i] / S[i];
            K[i + 3] = P[i + 3] / S[i];

            // 更新估计角度和偏差
            angle[i] += K[i] * y[i];
            bias[i] += K[i + 3] * y[i];

            // 更新协方差矩阵
            P[i] -= K[i] * P[i];
            // Runs after P[i] has been reduced and scales the angle–bias term by (1 − K[i]).
            P[i + 3] -= K[i] * P[i + 3];

            kalmanAngles[i] = angle[i];

        }
        // The conversion to degrees comes after both filters so that they see radians. The next
        // event overwrites these values through getOrientation.
        for (int i = 0; i < 3; i++) {
            orientationAngles[i] = (float) Math.toDegrees(orientationAngles[i]);
        }
    }

    //精度更改
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
