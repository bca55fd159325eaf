package com.calrivik.measure.domain.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.calrivik.measure.domain.MeasureNative

/** Records accelerometer and gyroscope samples while AR runs, hands them to the engine and measures their rate. */
class ImuRecorder(private val sensors: SensorManager) : SensorEventListener {
    private var count = 0
    private var firstNanos = 0L
    private var lastNanos = 0L

    /** Samples per second since the recorder started. */
    val rateHz: Double
        get() = if (count < 2 || lastNanos <= firstNanos) 0.0 else (count - 1) * 1e9 / (lastNanos - firstNanos)

    fun start() {
        count = 0
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)) {
            sensors.getDefaultSensor(type)?.let { sensors.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }
        }
    }

    fun stop() = sensors.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        if (count++ == 0) firstNanos = event.timestamp
        lastNanos = event.timestamp
        MeasureNative.pushImu(event.timestamp)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
