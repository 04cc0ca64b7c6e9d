/*
 * Detects two kinds of distracted driving, phone calls and phone use, while driveOff is set, and
 * reports each detection as a tracking event. A one-second Timer calls handleSwitch. Each tick
 * polls telephony and audio state for call transitions. Every trafficWindowSize ticks it also
 * samples network byte deltas, which are averaged in batches of 12 into a traffic flag. While
 * appBack is set, gyroscope callbacks build per-second mean rates and a sliding window that raises
 * a shared sensorCount. PlayPhoneResult combines the traffic flag and sensorCount, reports when
 * both pass, and then resets. startTimer loads config through BehaviorManager and must run before
 * any checks happen.
 */
package com.tortelix.track

import android.app.KeyguardManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.TrafficStats
import android.os.PowerManager
import android.telephony.TelephonyManager

import com.tortelix.track.bean.BehaviorType
import com.tortelix.track.strategy.IRecallCallback
import com.evterix.didamap.entity.LogLevel
import com.evterix.didamap.entity.LogSource
import com.google.gson.Gson

import java.util.LinkedList
import java.util.Queue
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs

import app.core.MapSdk

/**
 * A process-wide singleton that also serves as the gyroscope listener, so registering and
 * unregistering both pass this same instance.
 */
class DistractedDrivingManager private constructor(context: Context) : SensorEventListener {

    companion object {

        private var instance: DistractedDrivingManager? = null

        /**
         * Uses double-checked creation under the companion's monitor and keeps only the
         * application context, so a caller's Activity is never retained.
         */
        fun getInstance(context: Context): DistractedDrivingManager {
            return instance ?: synchronized(this) {
                instance ?: run {
                    val appContext = context.applicationContext
                    DistractedDrivingManager(appContext).also {
                        instance = it
                    }
                }
            }
        }
    }

    private var iRecallCallback: IRecallCallback? = null

    private var timer: Timer? = null
    private var timerRunning = false
    /**
     * System services are fetched once in the constructor and reused by every check.
     */
    private val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val powerManager: PowerManager =
        context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val keyguardManager: KeyguardManager =
        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    // 通话-------------------------------------------
    private var callForm: Int = 1    // 来电方式：1 默认 2 响铃来电
    private var callType: Int = 1    // 通话类型：1 默认 2 通信模式
    private var isOnCall: Boolean = false // 是否在通话中
    private var callStartTime: Long = 0   // 通话起始时间
    /**
     * Measured in seconds and overwritten by initConfig from threshold.callTime.
     */
    private var callTimeThreshold: Int = 10 * 60  // 通话认定时间，默认10分钟，单位：秒
    private var phoneSpeed: Int = 60    // 速度阈值，默认60
    /**
     * -2 marks that no call is in progress; it is set from BehaviorManager speed when a call
     * starts and restored to -2 when a call ends.
     */
    private var startSpeed: Float = -2F // 通话开始速度
    // 手机-------------------------------------------
    private var appBack = false
    /**
     * Compared with tmpSum, the sum of the tx and rx averages in KiB, where each sample spans
     * trafficWindowSize timer ticks.
     */
    private var trafficThreshold = 800        // 流量之和的阈值
    private var txThreshold = 40              // 发送流量均值阈值
    private var rxThreshold = 250             // 接收流量均值阈值
    private var trafficWindowSize = 5         // 窗口数量

    private var lastTxBytes = 0L                 // 当前的发送流量
    private var lastRxBytes = 0L                 // 当前的接收流量
    /**
     * Each entry is one byte delta covering trafficWindowSize seconds; both lists are cleared
     * after 12 entries or by stopTimer.
     */
    private val rxBytesDiffList = mutableListOf<Long>()
    private val txBytesDiffList = mutableListOf<Long>()

    private var gyroSensor: Sensor? = null      // 陀螺仪
    private var gyroRegistered = false
    private var gyroX = mutableListOf<Float>()
    private var gyroY = mutableListOf<Float>()
    private var gyroZ = mutableListOf<Float>()

    /**
     * Windows overlap: once 10 per-second results are queued, the window is evaluated and the
     * oldest 5 are dropped, so every later evaluation needs 5 more seconds of gyro data.
     */
    private val windowSize = 10
    private val stepSize = 5
    /**
     * A window counts as a hit when at least this many of its 10 results are true.
     */
    private var sensorCheckThreshold = 3           // 当前窗口合理数
    /**
     * The number of window hits needed in one traffic batch to report phone use.
     */
    private var sensorDecideThreshold = 2          // 最终确认阈值
    private var xThreshold = 0.03f
    private var yThreshold = 0.02f
    private var zThreshold = 0.08f
    /**
     * Sensor sums are accepted in the half-open range [min, max).
     */
    private var sensorSumMinThreshold = 0.12f         // 最小阈值
    private var sensorSumMaxThreshold = 0.86f         // 最大阈值

    private val sensorResultQueue: Queue<Boolean> = LinkedList()    // 数据结果队列
    private var sensorUpdateTime = System.currentTimeMillis()
    /**
     * Appended on the sensor callback thread, then serialized and cleared from the timer thread;
     * copy-on-write lets Gson iterate a stable snapshot.
     */
    private var sensorInfoList = CopyOnWriteArrayList<SensorInfo>()          // 传感器均值信息
    private val playPhoneResult = PlayPhoneResult(null, false, 0)   // 打手机结果

    // 驾驶分心配置
    private var callSwitch = 0
    private var phoneSwitch = 0
    private var distractedVersion = 0
    private var isRealTimeRecallOpen: Boolean = false

    private var driveOff = false
    /**
     * Counts timer ticks since the last traffic sample.
     */
    private var trafficTimerCount = 0

    data class TrafficInfo(
        var tx: String,
        var rx: String,
        var sum: String
    )

    data class SensorInfo(
        var avgX: String,
        var avgY: String,
        var avgZ: String,
        var sum: String
    )

    /**
     * Sets byte counter baselines so the first traffic delta is measured from construction.
     */
    init {
        lastRxBytes = TrafficStats.getTotalRxBytes()
        lastTxBytes = TrafficStats.getTotalTxBytes()
        printlnD(" init")
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    }

    fun setCallback(callback: IRecallCallback?) {
        this.iRecallCallback = callback
    }

    /**
     * appBack must be assigned before registering, because registerGyroListener does nothing
     * unless isPlayPhoneSwitch, which reads appBack, is already true.
     */
    fun updateAppBack(back: Boolean) {
        this.appBack = back
        printlnD(" updateAppBack ${this.appBack}")
        if (back) {
            registerGyroListener()
        } else {
            unregisterGyroListener()
        }
    }

    /**
     * This does not register the gyroscope, so phone-use sensing starts only from startTimer or a
     * later updateAppBack(true).
     */
    fun updateDriveOff(value: Boolean) {
        this.driveOff = value
        printlnD(" updateDriveOff ${this.driveOff}")
    }

    /**
     * Reloads config on every call. If both switches are 0 no timer starts; otherwise counters are
     * rebaselined so traffic from before the start is excluded. The task runs at once and then
     * every 1000 ms on the Timer's own thread.
     */
    fun startTimer() {
        try {
            initConfig()
            printlnD(" callSwitch $callSwitch, phoneSwitch $phoneSwitch, $driveOff, $appBack")
            if (callSwitch == 0 && phoneSwitch == 0) return
            if (!timerRunning) {
                printlnD(" startTimer")
                lastRxBytes = TrafficStats.getTotalRxBytes()
                lastTxBytes = TrafficStats.getTotalTxBytes()
                timer?.cancel()
                timer = Timer().apply {
                    scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            handleSwitch()
                        }
                    }, 0, 1000L)
                }
                timerRunning = true
                // Covers the case where appBack was set before the timer ran, which left
                // registration blocked by the switches.
                if (appBack && !gyroRegistered) registerGyroListener()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printlnD(" startTimer ${e.message}")
        }
    }

    /**
     * Resets call and traffic sampling state and unregisters the gyro listener. isOnCall and
     * lastTx/RxBytes are left as they are.
     */
    fun stopTimer() {
        try {
            printlnD(" stopTimer")
            timer?.cancel()
            timerRunning = false
            // 通话
            callStartTime = 0L
            callForm = 1
            callType = 1

            // Partial traffic samples are dropped so the next run starts a fresh 12-sample batch.
            trafficTimerCount = 0
            rxBytesDiffList.clear()
            txBytesDiffList.clear()
            // Unregistering also clears gyro buffers, the result queue and sensorInfoList.
            unregisterGyroListener()
        } catch (e: Exception) {
            e.printStackTrace()
            printlnD(" stopTimer ${e.message}")
        }
    }

    /**
     * Runs on every timer tick; call checks and traffic sampling are gated separately.
     */
    private fun handleSwitch() {
        try {
            if (isCallSwitch()) {
                checkCallState()
            }
            if (isPlayPhoneSwitch()) {
                // With trafficWindowSize 5, sampling runs on ticks 5, 10, 15 and so on, so one
                // 12-sample batch covers 60 seconds.
                trafficTimerCount++
                if (trafficTimerCount >= trafficWindowSize) {
                    trafficTimerCount = 0
                    checkTrafficStats()
                }
            } else {
                // Keeps the baseline current while phone-use checking is off, so re-enabling it
                // does not count earlier traffic.
                lastRxBytes = TrafficStats.getTotalRxBytes()
                lastTxBytes = TrafficStats.getTotalTxBytes()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printlnD(" handleSwitch ${e.message}")
        }
    }

    /**
     * If getThreshold returns null, every field keeps its current value, either the default or the
     * last one loaded.
     */
    private fun initConfig() {
        val behaviorManager = BehaviorManager.getInstance()
        behaviorManager.getThreshold()?.let { threshold ->
            distractedVersion = threshold.distractedVersion
            callSwitch = threshold.callSwitch
            phoneSwitch = threshold.phoneSwitch
            val distractedDrivingRecallConfig = threshold.distractedDrivingRecallConfig
            isRealTimeRecallOpen = distractedDrivingRecallConfig.isOpen
            callTimeThreshold = threshold.callTime
            phoneSpeed = threshold.phoneSpeed
            txThreshold = threshold.txMean
            rxThreshold = threshold.rxMean
            trafficThreshold = threshold.trafficThreshold
            trafficWindowSize = threshold.trafficCount
            xThreshold = threshold.xMean
            yThreshold = threshold.yMean
            zThreshold = threshold.zMean
            sensorCheckThreshold = threshold.sensorCheckCount
            sensorDecideThreshold = threshold.sensorDecideCount
            sensorSumMinThreshold = threshold.sensorSumMinThreshold
            sensorSumMaxThreshold = threshold.sensorSumMaxThreshold
            printlnD(" initConfig $txThreshold, $rxThreshold, $trafficWindowSize, $xThreshold, $yThreshold, $zThreshold, $sensorCheckThreshold, $sensorDecideThreshold, $sensorSumMinThreshold, $sensorSumMaxThreshold, $trafficThreshold")
        }
    }

    private fun isCallSwitch(): Boolean {
        return callSwitch > 0 && driveOff
    }

    private fun isPlayPhoneSwitch(): Boolean {
        return phoneSwitch > 0 && driveOff && appBack
    }

    /**
     * isCall is true when the line is off-hook or the audio mode is in-call or in-communication.
     * Events are written only when this value changes, never on each tick.
     */
    private fun checkCallState() {
        if (!isCallSwitch()) return
        val state = telephonyManager.callState
        val mode = audioManager.mode
        val isCall = state == TelephonyManager.CALL_STATE_OFFHOOK || mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
        printlnI(" Call $isCall")
        // callForm and callType latch to 2 once seen during a call and are reset when the call
        // ends; callForm is also reset while the line is idle and no call is active.
        if (state == TelephonyManager.CALL_STATE_RINGING) { // 响铃, 表示来电
            callForm = 2
        } else if (state == TelephonyManager.CALL_STATE_IDLE && !isOnCall) {
            callForm = 1
        }
        if (mode == AudioManager.MODE_IN_COMMUNICATION) { // 通信模式
            callType = 2
        }
        if (isCall != isOnCall) {
            isOnCall = isCall
            val behaviorType = BehaviorType.CALL
            val rideId = BehaviorManager.getInstance().obtainRideId()
            val withRideIds = BehaviorManager.getInstance().obtainRideIdList()
            // Start event: call_status 1, call_time -1, plus the sensorCount collected so far.
            if (isOnCall) {
                callStartTime = System.currentTimeMillis()
                val speed = BehaviorManager.getInstance().getSpeed()
                startSpeed = speed
                val params = linkedMapOf<String, Any>(
                    "behavior" to behaviorType.type,
                    "rideId" to rideId,
                    "together_ride_ids" to withRideIds,
                    "version" to distractedVersion,
                    "call_type" to callType,
                    "call_form" to callForm,
                    "call_sensor" to playPhoneResult.sensorCount,
                    "start_speed" to startSpeed,
                    "call_status" to 1,
                    "call_time" to -1,
                    "appBack" to appBack
                )
                writeTracker("ckd_tracker_behavior_distracted",behaviorType, rideId, withRideIds, params)
            } else {
                // A call that began before stopTimer finds callStartTime at 0 here, so its end is
                // not reported.
                if (callStartTime != 0L) {
                    // Whole seconds, truncated; for example, 95,400 ms gives 95.
                    val duration = (System.currentTimeMillis() - callStartTime) / 1000
                    callStartTime = 0L
                    val endSpeed = BehaviorManager.getInstance().getSpeed()
                    val params = linkedMapOf<String, Any>(
                        "behavior" to behaviorType.type,
                        "rideId" to rideId,
                        "together_ride_ids" to withRideIds,
                        "version" to distractedVersion,
                        "call_type" to callType,
                        "call_form" to callForm,
                        "call_sensor" to playPhoneResult.sensorCount,
                        "start_speed" to startSpeed,
                        "end_speed" to endSpeed,
                        "call_status" to 2,
                        "call_time" to duration,
                        "appBack" to appBack,
                        "isScreenLocked" to isScreenOffAndLocked()
                    )
                    writeTracker("ckd_tracker_behavior_distracted",behaviorType, rideId, withRideIds, params)
                }
                // Reset whether or not an end event was written, ready for the next call.
                callForm = 1
                callType = 1
                startSpeed = -2F
            }
        }
    }

    /**
     * Deltas are taken from the previous sample's totals, then the totals become the new baseline.
     */
    private fun checkTrafficStats() {
        val txBytes: Long = TrafficStats.getTotalTxBytes()
        val rxBytes: Long = TrafficStats.getTotalRxBytes()
        val trafficRx = rxBytes - lastRxBytes
        val trafficTx = txBytes - lastTxBytes
        printlnI(" Traffic $trafficTx, $trafficRx")
        lastTxBytes = txBytes
        lastRxBytes = rxBytes
        rxBytesDiffList.add(trafficRx)
        txBytesDiffList.add(trafficTx)
        // Both lists grow together, so a batch closes after exactly 12 samples each.
        if (rxBytesDiffList.size >= 12 && txBytesDiffList.size >= 12) {
            calculateAverageTraffic()
        }
    }

    /**
     * Averages bytes per sample and converts them to KiB. Example: tx 51,200 and rx 307,200 give
     * 50 > 40 and 300 > 250, so the flag is true; a sum above trafficThreshold alone also sets it.
     */
    private fun calculateAverageTraffic() {
        val averageTx = (txBytesDiffList.average())/1024
        val averageRx = (rxBytesDiffList.average())/1024
        val tmpSum = averageTx + averageRx
        printlnI(" Traffic Average $averageTx, $averageRx")
        val trafficFlag = ((averageTx > txThreshold) && (averageRx > rxThreshold)) || (tmpSum > trafficThreshold)
        playPhoneResult.trafficResult = trafficFlag
        val trafficInfo = TrafficInfo(formatNum(averageTx), formatNum(averageRx), formatNum(tmpSum))
        playPhoneResult.trafficInfo = Gson().toJson(trafficInfo)
        // Evaluated once per batch, so sensorCount has accumulated over that whole batch before
        // being read and reset.
        playPhoneResult.checkTimeDiff()

        rxBytesDiffList.clear()
        txBytesDiffList.clear()
    }

    /**
     * Before storing the new reading, the previous second's readings are flushed if at least 1000
     * ms have passed, so the current event starts the next bucket.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (!isPlayPhoneSwitch()) return
        event ?: return
        try {
            if (event.sensor.type == Sensor.TYPE_GYROSCOPE) {// 陀螺仪
                val currentTime = System.currentTimeMillis()
                if ((currentTime - sensorUpdateTime) >= 1000) {
                    processSensorAvg()
                    gyroX.clear()
                    gyroY.clear()
                    gyroZ.clear()
                    sensorUpdateTime = currentTime
                }

                gyroX.add(event.values[0])
                gyroY.add(event.values[1])
                gyroZ.add(event.values[2])
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printlnD(" Sensor onSensorChanged ${e.message}")
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Returns null for an empty list, otherwise the largest element.
     */
    private fun findMax(list: List<Float>): Float? {
        if (list.isEmpty()) return null
        var max = list[0]
        for (value in list) {
            if (value > max) max = value
        }
        return max
    }

    /**
     * Returns null for an empty list, otherwise the smallest element.
     */
    private fun findMin(list: List<Float>): Float? {
        if (list.isEmpty()) return null
        var min = list[0]
        for (value in list) {
            if (value < min) min = value
        }
        return min
    }

    private fun calculateDecideCount(): Int = sensorResultQueue.count { it }

    /**
     * Example: means 0.05, 0.04 and 0.10 give a sum of 0.19, which lies in [0.12, 0.86), so the
     * result is true. Empty buffers, as on the first flush after re-registering with a stale
     * sensorUpdateTime, average to NaN, which fails both comparisons and gives false.
     */
    private fun processSensorAvg() {
        val absGyroX = gyroX.map { abs(it) }
        val absGyroY = gyroY.map { abs(it) }
        val absGyroZ = gyroZ.map { abs(it) }
        val meanX = absGyroX.average()
        val meanY = absGyroY.average()
        val meanZ = absGyroZ.average()
        val sum = meanX + meanY + meanZ
        val sumResult = sum >= sensorSumMinThreshold && sum < sensorSumMaxThreshold
        printlnI(" Sensor avg $meanX, $meanY, $meanZ, $sum, $sumResult")
        val sensorInfo = SensorInfo(formatNum(meanX), formatNum(meanY), formatNum(meanZ), formatNum(sum))

        processSensorWindow(sensorInfo, sumResult)
    }

    /**
     * String.format without a Locale uses the device default, so the decimal separator may be a
     * comma.
     */
    private fun formatNum(num: Double) = String.format("%.4f", num)

    /**
     * Example: a 10-entry window with 4 true and sensorCheckThreshold 3 increments sensorCount.
     * Only the SensorInfo of the second that completes a window is added to sensorInfoList.
     */
    private fun processSensorWindow(sensorInfo: SensorInfo, result: Boolean) {
        sensorResultQueue.offer(result)
        if (sensorResultQueue.size >= windowSize) {
            sensorInfoList.add(sensorInfo)
            val count = calculateDecideCount()
            if (count >= sensorCheckThreshold) {
                synchronized(playPhoneResult) { playPhoneResult.sensorCount++ }
            }
            printlnI(" Sensor window $count")
            repeat(stepSize) {
                sensorResultQueue.poll()
            }
        }
    }

    /**
     * gyroRegistered stays false when the device has no gyroscope or the switches are off.
     */
    private fun registerGyroListener() {
        try {
            if (isPlayPhoneSwitch()) {
                gyroSensor?.let {
                    printlnD(" Sensor register $gyroRegistered")
                    sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
                    gyroRegistered = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printlnD(" registerGyroListener ${e.message}")
        }
    }

    /**
     * The sensor state is cleared only when a listener was registered; unregisterListener(this)
     * removes this listener from every sensor.
     */
    private fun unregisterGyroListener() {
        try {
            printlnD(" Sensor unregister $gyroRegistered")
            if (gyroRegistered) {
                sensorManager.unregisterListener(this)
                gyroRegistered = false
                gyroX.clear()
                gyroY.clear()
                gyroZ.clear()
                sensorResultQueue.clear()
                sensorInfoList.clear()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printlnD(" unregisterGyroListener ${e.message}")
        }
    }

    private fun isDeviceLocked(): Boolean = keyguardManager.isKeyguardLocked
    private fun isScreenOn(): Boolean = powerManager.isInteractive
    /**
     * Returns true when the screen is off or the keyguard is locked, either one being enough, and
     * returns false if the query throws.
     */
    private fun isScreenOffAndLocked(): Boolean {
        try {
            if (!isScreenOn() || isDeviceLocked()) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            printlnD(" isScreenOffAndLocked ${e.message}")
        }
        return false
    }

    /**
     * Writes to stdout and to the SDK log at INFO level.
     */
    private fun printlnD(log: String) {
        println("DistractedDrivingManager$log")
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO,"DistractedDrivingManager $log")
    }

    // 详细日志不输出
    private fun printlnI(log: String) {
    }


    /**
     * An inner class, so it reads the outer thresholds, switches and sensorInfoList directly.
     */
    inner class PlayPhoneResult(
        var trafficInfo: String?,
        var trafficResult: Boolean,
        var sensorCount: Int
    ) {
        /**
         * Reports only when the traffic flag is set and sensorCount reaches sensorDecideThreshold.
         * The reset afterwards always runs, so each batch is judged on its own data.
         */
        @Synchronized fun checkTimeDiff() {
            printlnI(" play phone result $trafficResult, $sensorCount, $trafficInfo")
            if (trafficResult && sensorCount >= sensorDecideThreshold) {
                val params = linkedMapOf<String, Any>()
                val behaviorType = BehaviorType.PHONE
                val rideId = BehaviorManager.getInstance().obtainRideId()
                val withRideIds = BehaviorManager.getInstance().obtainRideIdList()
                params["behavior"] = behaviorType.type
                params["rideId"] = rideId
                params["together_ride_ids"] = withRideIds
                params["version"] = distractedVersion
                params["speed"] = BehaviorManager.getInstance().getSpeed()
                params["trafficValue"] = trafficResult
                params["traffic"] = trafficInfo ?: ""
                params["sensorValue"] = sensorCount
                val sensorJson = Gson().toJson(sensorInfoList)
                params["sensor"] = sensorJson
                params["appBack"] = appBack
                params["isOnCall"] = isOnCall
                params["isScreenLocked"] = isScreenOffAndLocked()
                writeTracker("ckd_tracker_behavior_distracted",behaviorType, rideId, withRideIds, params)
            }

            // Clearing sensorInfoList here means the next report's sensor JSON holds only windows
            // completed after this batch.
            sensorInfoList.clear()
            trafficInfo = null
            trafficResult = false
            sensorCount = 0
        }
    }

    /**
     * Skips empty params. Forwarding to the recall manager also requires the config flag to be
     * open and a callback to be set.
     */
    private fun writeTracker(eventName: String,behaviorType: BehaviorType, rideId: String, rideIdList: String, params: Map<String, Any>) {
        if (params.isEmpty())return
        printlnD(" writeTracker $params")
        MapSdk.getInstance().trackEvent(eventName,params)
        if (isRealTimeRecallOpen){
            iRecallCallback?.let { DistractedDrivingRecallManager.getInstance().onBehavior(behaviorType, rideId, rideIdList, params, it) }
        }
    }
}
