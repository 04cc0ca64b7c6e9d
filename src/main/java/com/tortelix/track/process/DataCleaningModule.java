/*
 * Runs sensor data through three stages: filtering, then sampling-rate adjustment, then
 * standardization. Standardization builds a new SensorData that carries the GPS data unchanged.
 * Its gyroscope array is z-scored, meaning each value has calculateMean's result subtracted and is
 * divided by calculateStandardDeviation's result.
 */
package com.tortelix.track.process;

import com.tortelix.track.bean.GPSData;
import com.tortelix.track.bean.SensorData;

public class DataCleaningModule {

        // 主方法，清洗并标准化传感器数据
        public SensorData cleanAndStandardizeSensorData(SensorData sensorData) {
            // 1. 数据清洗阶段
            SensorData cleanedData = adjustSamplingRate(applyFilter(sensorData));

            // 2. 数据标准化阶段
            SensorData standardizedData = standardizeData(cleanedData); // 对处理后的数据进行标准化

            return standardizedData;
        }

    private SensorData applyFilter(SensorData sensorData) {
        return null;
    }

    private SensorData adjustSamplingRate(SensorData sensorData) {return null;}

    private SensorData standardizeData(SensorData cleanedData) {
            // standardizeGPSData returns its argument as is, so the GPS data passes straight
            // through.
            GPSData gpsData = standardizeGPSData(cleanedData.getGpsData());

            // 对陀螺仪数据进行标准化处理，例如减去均值并除以标准差

            float[] gyroscopeData = standardizeGyroscopeData(cleanedData.getGyroscopeData());

            // 返回标准化后的传感器数据对象
        SensorData standardizedData = new SensorData(null,false,null);
        standardizedData.setGpsData(gpsData);
        standardizedData.setGyroscopeData(gyroscopeData);
        return standardizedData;
    }

    private GPSData standardizeGPSData(GPSData data) {
        return data;
    }

    /**
     * Z-scores each element as (x − mean) / standardDeviation. Example: a mean of 2 and a
     * deviation of 1 turn [1, 3] into [-1, 1].
     */
    private float[] standardizeAccelerometerData(float[] data) {
            // 计算加速度数据的均值和标准差
            float mean = calculateMean(data);
            float standardDeviation = calculateStandardDeviation(data);

            // 减去均值并除以标准差
            float[] standardizedData = new float[data.length];
            for (int i = 0; i < data.length; i++) {
                standardizedData[i] = (data[i] - mean) / standardDeviation;
            }

            return standardizedData;
    }

    private float calculateMean(float[] data) {
        return 0;
    }

    private float calculateStandardDeviation(float[] data) {
        return 0;
    }

    /**
     * Applies the same z-score formula as the accelerometer method, but to gyroscope samples; the
     * output array has the same length as the input.
     */
    private float[] standardizeGyroscopeData(float[] gyroscopeData) {
            // 计算陀螺仪数据的均值和标准差
            float mean = calculateMean(gyroscopeData);
            float standardDeviation = calculateStandardDeviation(gyroscopeData);

            // 减去均值并除以标准差
            float[] standardizedData = new float[gyroscopeData.length];
            for (int i = 0; i < gyroscopeData.length; i++) {
                standardizedData[i] = (gyroscopeData[i] - mean) / standardDeviation;
            }

            return standardizedData;
    }
}
