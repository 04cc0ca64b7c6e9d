/*
 * Keeps a mutable set of detection settings with default values, plus a nested recall
 * configuration for distracted driving. Every field is public and each setter stores its argument
 * as given, with no range check, so any code holding an instance can change it directly or through
 * a setter. Several getters return a value derived from the stored field rather than the field
 * itself, such as a scaled speed or a window around standardTap. Reading a field and calling its
 * getter can therefore give different numbers. The nested DistractedDrivingRecallConfig owns one
 * CallRecallConfig and one PlayPhoneRecallConfig, created with it and never replaced; copyFrom
 * moves values between instances field by field, and some getters clamp stored values to a floor.
 */
package com.tortelix.track.bean;

import androidx.annotation.NonNull;

public class Threshold {

    /**
     * Each call builds a fresh instance holding only the field initialisers below, so changing one
     * returned object never affects another caller's copy.
     */
    public static Threshold obtainDefaultThreshold() {
        return new Threshold();
    }
    /**
     * The field initialisers are the only source of starting values; there is no constructor
     * logic, so obtainDefaultThreshold and new Threshold() give identical objects.
     */
    public float timeThreshold = 1100;
    public float accelerationThreshold = 4;
    public float decelerationThreshold = -4;
    public float turningThreshold = 40;


    /**
     * speedingThreshold and initSpeedThreshold are stored as the setters receive them and rescaled
     * by their getters, so code must choose deliberately between reading the field and calling the
     * getter.
     */
    public float speedingThreshold = 120;
    public float initSpeedThreshold = 60;

    public int functionSwitch = 0;

    /**
     * timeTap and standardTap together define a window read through getLTap and getRTap; with the
     * defaults 100 and 1000 it spans 900 to 1100.
     */
    public int timeTap = 100;
    public int standardTap = 1000;
    public float speedAccTap = 25f;
    public int filterVersion = 0;
    public int speedTimeTap = 3;
    public float accuracy = 9.1f;
    public float distance = 50f;

    public int callSwitch = 1;
    public int phoneSwitch = 1;
    public int phoneSpeed = 60;
    public int callTime = 600;


    public int txMean = 50;
    public int rxMean = 250;
    public int trafficThreshold = 800;
    public int trafficCount = 5;

    public float xMean = 0.03f;
    public float yMean = 0.02f;
    public float zMean = 0.08f;

    public int sensorCheckCount = 3;
    public int sensorDecideCount = 2;

    public float sensorSumMinThreshold = 0.12f;
    public float sensorSumMaxThreshold = 0.86f;

    /**
     * 分心驾驶招回配置
     */
    public final DistractedDrivingRecallConfig distractedDrivingRecallConfig = new DistractedDrivingRecallConfig();
    public int distractedVersion = 0;

    public int speedMean = 1;

    public int speedMeanLength = 10;

    /**
     * Returns a third of the stored initSpeedThreshold, with no division by 3.6 as in
     * getInitSpeedThreshold; the default 60 yields 20.0, and after setInitSpeedThreshold(90) it
     * yields 30.0.
     */
    public float getAccInitSpeed() {
        return initSpeedThreshold / 3f;
    }

    public float getAccelerationThreshold() {
        return accelerationThreshold;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getCallSwitch() {
        return callSwitch;
    }

    public int getCallTime() {
        return callTime;
    }

    /**
     * Scales the stored initSpeedThreshold by 0.8, giving 48.0 for the default 60; like the other
     * derived getters it reads the field on every call, so a later setter call changes the result
     * at once.
     */
    public float getDecInitSpeed() {
        return initSpeedThreshold * 0.8f;
    }

    public float getDecelerationThreshold() {
        return decelerationThreshold;
    }

    public float getDistance() {
        return distance;
    }

    public int getDistractedVersion() {
        return distractedVersion;
    }

    public int getFilterVersion() {
        return filterVersion;
    }

    public int getFunctionSwitch() {
        return functionSwitch;
    }

    /**
     * Returns the stored field divided by 3.6, so the default 60 comes back as about 16.67.
     * Passing this result back into setInitSpeedThreshold would not restore the original value,
     * since the setter stores its argument unscaled.
     */
    public float getInitSpeedThreshold() {

        return initSpeedThreshold / 3.6f;
    }


    /**
     * Lower edge of the window, standardTap minus timeTap: 1000 - 100 = 900 by default. If timeTap
     * exceeds standardTap the result is negative, and nothing here prevents that.
     */
    public int getLTap() {
        return standardTap - timeTap;
    }

    public int getPhoneSpeed() {
        return phoneSpeed;
    }

    public int getPhoneSwitch() {
        return phoneSwitch;
    }

    /**
     * Upper edge of the window, standardTap plus timeTap: 1000 + 100 = 1100 by default. Both edges
     * use int arithmetic and are recomputed on each call from the current fields.
     */
    public int getRTap() {
        return standardTap + timeTap;
    }

    public int getRxMean() {
        return rxMean;
    }

    public int getSensorCheckCount() {
        return sensorCheckCount;
    }

    public int getSensorDecideCount() {
        return sensorDecideCount;
    }

    public float getSensorSumMaxThreshold() {
        return sensorSumMaxThreshold;
    }

    public float getSensorSumMinThreshold() {
        return sensorSumMinThreshold;
    }

    public float getSpeedAccTap() {
        return speedAccTap;
    }

    public int getSpeedMean() {
        return speedMean;
    }

    public int getSpeedMeanLength() {
        return speedMeanLength;
    }

    public int getSpeedTimeTap() {
        return speedTimeTap;
    }

    /**
     * Divides the stored speedingThreshold by 3.6, so the default 120 is returned as about 33.33;
     * setSpeedingThreshold stores its float argument without this scaling.
     */
    public float getSpeedingThreshold() {
        return speedingThreshold / 3.6f;
    }

    public int getStandardTap() {
        return standardTap;
    }

    public int getTimeTap() {
        return timeTap;
    }

    public float getTimeThreshold() {
        return timeThreshold;
    }

    public int getTrafficCount() {
        return trafficCount;
    }

    public int getTrafficThreshold() {
        return trafficThreshold;
    }

    /**
     * A quarter of the stored initSpeedThreshold, 15.0 for the default 60; with getAccInitSpeed
     * (20.0), getDecInitSpeed (48.0) and getInitSpeedThreshold (about 16.67), four different
     * values come from this one field.
     */
    public float getTurnInitSpeed() {
        return initSpeedThreshold / 4f;
    }

    public float getTurningThreshold() {
        return turningThreshold;
    }

    public int getTxMean() {
        return txMean;
    }

    public float getXMean() {
        return xMean;
    }

    public float getYMean() {
        return yMean;
    }

    public float getZMean() {
        return zMean;
    }

    public void setAccelerationThreshold(float accelerationThreshold) {
        this.accelerationThreshold = accelerationThreshold;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setCallSwitch(int callSwitch) {
        this.callSwitch = callSwitch;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    public void setDecelerationThreshold(float decelerationThreshold) {
        this.decelerationThreshold = decelerationThreshold;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDistractedVersion(int distractedVersion) {
        this.distractedVersion = distractedVersion;
    }

    public void setFilterVersion(int filterVersion) {
        this.filterVersion = filterVersion;
    }

    public void setFunctionSwitch(int functionSwitch) {
        this.functionSwitch = functionSwitch;
    }

    /**
     * Takes an int although the field is a float, so fractional values cannot be set through this
     * method; assigning the public field directly still allows them.
     */
    public void setInitSpeedThreshold(int initSpeedThreshold) {
        this.initSpeedThreshold = initSpeedThreshold;
    }

    public void setPhoneSpeed(int phoneSpeed) {
        this.phoneSpeed = phoneSpeed;
    }

    public void setPhoneSwitch(int phoneSwitch) {
        this.phoneSwitch = phoneSwitch;
    }

    public void setRxMean(int rxMean) {
        this.rxMean = rxMean;
    }

    public void setSensorCheckCount(int sensorCheckCount) {
        this.sensorCheckCount = sensorCheckCount;
    }

    public void setSensorDecideCount(int sensorDecideCount) {
        this.sensorDecideCount = sensorDecideCount;
    }

    public void setSensorSumMaxThreshold(float sensorSumMaxThreshold) {
        this.sensorSumMaxThreshold = sensorSumMaxThreshold;
    }

    public void setSensorSumMinThreshold(float sensorSumMinThreshold) {
        this.sensorSumMinThreshold = sensorSumMinThreshold;
    }

    public void setSpeedAccTap(float speedAccTap) {
        this.speedAccTap = speedAccTap;
    }

    public void setSpeedMean(int speedMean) {
        this.speedMean = speedMean;
    }

    public void setSpeedMeanLength(int speedMeanLength) {
        this.speedMeanLength = speedMeanLength;
    }

    public void setSpeedTimeTap(int speedTimeTap) {
        this.speedTimeTap = speedTimeTap;
    }

    public void setSpeedingThreshold(float speedingThreshold) {
        this.speedingThreshold = speedingThreshold;
    }

    public void setStandardTap(int standardTap) {
        this.standardTap = standardTap;
    }

    public void setTimeTap(int timeTap) {
        this.timeTap = timeTap;
    }

    public void setTimeThreshold(float timeThreshold) {
        this.timeThreshold = timeThreshold;
    }

    public void setTrafficCount(int trafficCount) {
        this.trafficCount = trafficCount;
    }

    public void setTrafficThreshold(int trafficThreshold) {
        this.trafficThreshold = trafficThreshold;
    }

    public void setTurningThreshold(float turningThreshold) {
        this.turningThreshold = turningThreshold;
    }

    public void setTxMean(int txMean) {
        this.txMean = txMean;
    }

    public void setXMean(float xMean) {
        this.xMean = xMean;
    }

    public void setYMean(float yMean) {
        this.yMean = yMean;
    }

    public void setZMean(float zMean) {
        this.zMean = zMean;
    }

    /**
     * Returns the live nested object, not a copy, so changes made through it alter this Threshold.
     * The field is final and its reference never changes, so values from another config must be
     * brought in with copyFrom.
     */
    public DistractedDrivingRecallConfig getDistractedDrivingRecallConfig() {
        return distractedDrivingRecallConfig;
    }

    @Override
    public String toString() {
        // Lists stored fields, not getter results, so scaled or clamped values such as
        // getInitSpeedThreshold do not appear; the nested config is printed through its own
        // toString.
        return "Threshold{"
                + "timeThreshold=" + timeThreshold
                + ", accelerationThreshold=" + accelerationThreshold
                + ", decelerationThreshold=" + decelerationThreshold
                + ", turningThreshold=" + turningThreshold
                + ", speedingThreshold=" + speedingThreshold
                + ", initSpeedThreshold=" + initSpeedThreshold
                + ", functionSwitch=" + functionSwitch
                + ", filterVersion=" + filterVersion
                + ", timeTap=" + timeTap
                + ", standardTap=" + standardTap
                + ", speedAccTap=" + speedAccTap
                + ", speedTimeTap=" + speedTimeTap
                + ", accuracy=" + accuracy
                + ", distance=" + distance
                + ", callSwitch=" + callSwitch
                + ", phoneSwitch=" + phoneSwitch
                + ", phoneSpeed=" + phoneSpeed
                + ", callTime=" + callTime
                + ", txMean=" + txMean
                + ", rxMean=" + rxMean
                + ", trafficCount=" + trafficCount
                + ", trafficThreshold=" + trafficThreshold
                + ", xMean=" + xMean
                + ", yMean=" + yMean
                + ", zMean=" + zMean
                + ", sensorCheckCount=" + sensorCheckCount
                + ", sensorDecideCount=" + sensorDecideCount
                + ", distractedVersion=" + distractedVersion
                + ", sensorSumMinThreshold=" + sensorSumMinThreshold
                + ", sensorSumMaxThreshold=" + sensorSumMaxThreshold
                + ", distractedDrivingRecallConfig" + distractedDrivingRecallConfig
                + ", speedMean=" + speedMean
                + ", speedMeanLength" + speedMeanLength
                + '}';
    }

    /**
     * 分心驾驶招回配置
     */
    public static final class DistractedDrivingRecallConfig {
        /**
         * 是否开启招回
         */
        public boolean isOpen;
        /**
         * 骑行招回最大次数
         */
        public int rideMaxRecallTimes;
        /**
         * TTS招回播报内容
         */
        public String ttsContent;
        /**
         * TTS播报延迟时间
         */
        public int ttsDelayTime;
        /**
         * 连续行为触发招回的行为次数
         */
        public int recallBehaviorTimes;
        /**
         * 接打电话招回配置
         */
        public final CallRecallConfig callRecallConfig = new CallRecallConfig();
        /**
         * 玩手机招回配置
         */
        public final PlayPhoneRecallConfig playPhoneRecallConfig = new PlayPhoneRecallConfig();

        /**
         * Takes every setting of another config.
         */
        public void copyFrom(DistractedDrivingRecallConfig other) {
            // Throws NullPointerException if other is null, since its fields are read at once.
            // Values are copied one by one instead of replacing the nested objects, so this
            // instance keeps its own final callRecallConfig and playPhoneRecallConfig, and
            // references to them held elsewhere see the new values.
            isOpen = other.isOpen;
            rideMaxRecallTimes = other.rideMaxRecallTimes;
            ttsContent = other.ttsContent;
            ttsDelayTime = other.ttsDelayTime;
            recallBehaviorTimes = other.recallBehaviorTimes;
            // Nested settings are copied field by field into the existing sub-objects; a field
            // later added to CallRecallConfig or PlayPhoneRecallConfig is not carried over unless
            // a matching line is added here.
            callRecallConfig.startSpeed = other.callRecallConfig.startSpeed;
            callRecallConfig.endSpeed = other.callRecallConfig.endSpeed;
            callRecallConfig.callSensor = other.callRecallConfig.callSensor;
            callRecallConfig.callTime = other.callRecallConfig.callTime;
            playPhoneRecallConfig.playTime = other.playPhoneRecallConfig.playTime;
            playPhoneRecallConfig.trafficValue = other.playPhoneRecallConfig.trafficValue;
            playPhoneRecallConfig.sensorValue = other.playPhoneRecallConfig.sensorValue;
            playPhoneRecallConfig.speed = other.playPhoneRecallConfig.speed;
            playPhoneRecallConfig.appBack = other.playPhoneRecallConfig.appBack;
            playPhoneRecallConfig.isScreenLocked = other.playPhoneRecallConfig.isScreenLocked;
        }

        /**
         * 获取接打电话招回配置
         */
        public CallRecallConfig getCallRecallConfig() {
            // The object returned is created with its final field and never reassigned, so this
            // getter never returns null.
            return callRecallConfig;
        }

        /**
         * 获取玩手机招回配置
         */
        public PlayPhoneRecallConfig getPlayPhoneRecallConfig() {
            return playPhoneRecallConfig;
        }

        /**
         * 获取连续行为触发招回的行为次数,至少为1
         */
        public int getRecallBehaviorTimes() {
            // Clamps to a floor of 1: a stored 0, which is the default, or -2 both yield 1, while
            // 3 yields 3. The raw field is left as stored, so toString can still show 0.
            return Math.max(recallBehaviorTimes, 1);
        }

        /**
         * 获取骑行招回最大次数
         */
        public int getRideMaxRecallTimes() {
            return rideMaxRecallTimes;
        }

        /**
         * 获取TTS招回播报内容
         */
        public String getTtsContent() {
            return ttsContent;
        }

        /**
         * 获取TTS播报延迟时间,不小于0
         */
        public int getTtsDelayTime() {
            // Clamps only at 0: a stored -500 reads as 0 and 250 reads as 250; no upper bound is
            // applied.
            return Math.max(ttsDelayTime, 0);
        }

        /**
         * 判断是否开启招回
         */
        public boolean isOpen() {
            return isOpen;
        }

        /**
         * 设置是否开启招回
         */
        public void setOpen(boolean open) {
            isOpen = open;
        }

        /**
         * 设置连续行为触发招回的行为次数
         */
        public void setRecallBehaviorTimes(int recallBehaviorTimes) {
            this.recallBehaviorTimes = recallBehaviorTimes;
        }

        /**
         * 设置骑行招回最大次数
         */
        public void setRideMaxRecallTimes(int rideMaxRecallTimes) {
            this.rideMaxRecallTimes = rideMaxRecallTimes;
        }

        /**
         * 设置TTS招回播报内容
         */
        public void setTtsContent(String ttsContent) {
            this.ttsContent = ttsContent;
        }

        /**
         * 设置TTS播报延迟时间
         */
        public void setTtsDelayTime(int ttsDelayTime) {
            this.ttsDelayTime = ttsDelayTime;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints the raw fields, so a recallBehaviorTimes of 0 appears as 0 even though
            // getRecallBehaviorTimes returns 1.
            return "DistractedDrivingRecallConfig{"
                    + "isOpen=" + isOpen
                    + ", rideMaxRecallTimes=" + rideMaxRecallTimes
                    + ", ttsContent='" + ttsContent + '\''
                    + ", ttsDelayTime=" + ttsDelayTime
                    + ", recallBehaviorTimes=" + recallBehaviorTimes
                    + ", callRecallConfig=" + callRecallConfig
                    + ", playPhoneRecallConfig=" + playPhoneRecallConfig
                    + '}';
        }
    }

    /**
     * 接打电话招回配置
     */
    public static final class CallRecallConfig {
        /**
         * 开始接打电话时车速
         */
        public int startSpeed;
        /**
         * 结束接打电话时车速
         */
        public int endSpeed;
        /**
         * 接打电话传感器触发级别
         */
        public int callSensor;
        /**
         * 接打电话时长
         */
        public int callTime;

        /**
         * 获取接打电话传感器触发级别
         */
        public int getCallSensor() {
            return callSensor;
        }

        /**
         * 获取接打电话时长
         */
        public int getCallTime() {
            return callTime;
        }

        /**
         * 获取结束接打电话时车速
         */
        public int getEndSpeed() {
            return endSpeed;
        }

        /**
         * 获取开始接打电话时车速
         */
        public int getStartSpeed() {
            return startSpeed;
        }

        /**
         * 设置接打电话传感器触发级别
         */
        public void setCallSensor(int callSensor) {
            this.callSensor = callSensor;
        }

        /**
         * 设置接打电话时长
         */
        public void setCallTime(int callTime) {
            this.callTime = callTime;
        }

        /**
         * 设置结束接打电话时车速
         */
        public void setEndSpeed(int endSpeed) {
            this.endSpeed = endSpeed;
        }

        /**
         * 设置开始接打电话时车速
         */
        public void setStartSpeed(int startSpeed) {
            this.startSpeed = startSpeed;
        }

        @NonNull
        @Override
        public String toString() {
            return "CallRecallConfig{"
                    + "startSpeed=" + startSpeed
                    + ", endSpeed=" + endSpeed
                    + ", callSensor=" + callSensor
                    + ", callTime=" + callTime
                    + '}';
        }
    }

    /**
     * 玩手机招回配置
     */
    public static final class PlayPhoneRecallConfig {
        /**
         * 玩手机时长
         */
        public int playTime;
        /**
         * trafficValue, sensorValue and speed are copied by copyFrom and printed by toString;
         * their getters and setters pass values through unchanged.
         */
        public boolean trafficValue;
        public int sensorValue;
        public int speed;
        /**
         * 是否开启APP返回
         */
        public boolean appBack;
        /**
         * 是否开启锁屏
         */
        public boolean isScreenLocked;

        /**
         * 获取玩手机时长,至少为60
         */
        public int getPlayTime() {
            // Floor of 60 applied on read: the default 0 returns 60, 45 returns 60, and 90 returns
            // 90. setPlayTime stores values below 60 as given, so the clamp happens only here.
            return Math.max(playTime, 60);
        }

        public int getSensorValue() {
            return sensorValue;
        }

        public int getSpeed() {
            return speed;
        }

        /**
         * 判断是否开启APP返回
         */
        public boolean isAppBack() {
            return appBack;
        }

        /**
         * 判断是否开启锁屏
         */
        public boolean isScreenLocked() {
            return isScreenLocked;
        }

        public boolean isTrafficValue() {
            return trafficValue;
        }

        /**
         * 设置是否APP返回
         */
        public void setAppBack(boolean appBack) {
            this.appBack = appBack;
        }

        /**
         * 设置玩手机时长
         */
        public void setPlayTime(int playTime) {
            this.playTime = playTime;
        }

        /**
         * 设置是否开启锁屏
         */
        public void setScreenLocked(boolean screenLocked) {
            isScreenLocked = screenLocked;
        }

        public void setSensorValue(int sensorValue) {
            this.sensorValue = sensorValue;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public void setTrafficValue(boolean trafficValue) {
            this.trafficValue = trafficValue;
        }

        @NonNull
        @Override
        public String toString() {
            // Shows the stored playTime, so a stored 30 appears as 30 although getPlayTime returns
            // 60.
            return "PlayPhoneRecallConfig{"
                    + "playTime=" + playTime
                    + ", trafficValue=" + trafficValue
                    + ", sensorValue=" + sensorValue
                    + ", speed=" + speed
                    + ", appBack=" + appBack
                    + ", isScreenLocked=" + isScreenLocked
                    + '}';
        }
    }
}
