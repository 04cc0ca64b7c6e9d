package com.sollazo.ad.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 摇一摇（加速度）/ 转一转（陀螺仪）检测。
 *
 * @param threshold 摇一摇为速度阈值（|Δx+Δy+Δz| / Δt × 10000），转一转为角速度阈值（rad/s）
 * @param freq 采样档位 1..3（越大采样越快）
 * @param count 摇一摇需要累计的触发次数（≤1 即一次触发）
 */
class SensorManagerHelper(
    context: Context,
    private val threshold: Float,
    private val freq: Int,
    private val count: Int
) : SensorEventListener {

    interface OnSensorListener {
        /** @param type [TYPE_SHAKE] 或 [TYPE_TWIST] */
        fun onShake(type: Int)
    }

    companion object {
        const val TYPE_SHAKE = 1
        const val TYPE_TWIST = 2
        private const val MIN_INTERVAL_MS = 50L
        private const val TRIGGER_COOLDOWN_MS = 1000L
    }

    private val sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var listener: OnSensorListener? = null
    private var isShake = true
    private var lastTime = 0L
    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f
    private var hits = 0
    private var lastTriggerTime = 0L

    fun setSensorListener(listener: OnSensorListener?) {
        this.listener = listener
    }

    /** @param isShake true 用加速度（摇一摇），false 用陀螺仪（转一转） */
    fun start(isShake: Boolean) {
        this.isShake = isShake
        val sm = sensorManager ?: return
        val sensor = sm.getDefaultSensor(if (isShake) Sensor.TYPE_ACCELEROMETER else Sensor.TYPE_GYROSCOPE) ?: return
        val delay = when (freq) {
            3 -> SensorManager.SENSOR_DELAY_GAME
            2 -> SensorManager.SENSOR_DELAY_UI
            else -> SensorManager.SENSOR_DELAY_NORMAL
        }
        sm.registerListener(this, sensor, delay)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
        listener = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val now = System.currentTimeMillis()
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val triggered = if (isShake) {
            val diff = now - lastTime
            if (diff < MIN_INTERVAL_MS) return
            val speed = if (lastTime == 0L) 0f else abs(x + y + z - lastX - lastY - lastZ) / diff * 10000
            lastTime = now
            lastX = x
            lastY = y
            lastZ = z
            speed > threshold && ++hits >= count.coerceAtLeast(1)
        } else {
            sqrt(x * x + y * y + z * z) > threshold
        }
        if (triggered && now - lastTriggerTime > TRIGGER_COOLDOWN_MS) {
            lastTriggerTime = now
            hits = 0
            listener?.onShake(if (isShake) TYPE_SHAKE else TYPE_TWIST)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
