// Stand-in for the app's native tracking engine (the JNI library behind MeasureNative) and the
// camera frames it tracks; neither exists here. Its geometry: a pinhole camera with a 60° horizontal
// field of view over the viewport, looking straight at one plane 1.0 m away. It tracks frames:
// Initialising for the first 15 frames, then Good (with that plane) while at least one IMU sample
// came per frame, else Limited; a gap of more than 0.5 s between frames is Lost and starts over.
package com.calrivik.measure.domain

import kotlin.math.tan

internal object NativeEngine {
    const val PLANE_DISTANCE_M = 1.0
    private const val HORIZONTAL_FOV_DEG = 60.0
    private const val FRAMES_TO_INITIALISE = 15
    private const val LOST_AFTER_NANOS = 500_000_000L

    private var width = 1280
    private var height = 720
    private var frames = 0
    private var imuSamples = 0
    private var lastFrameNanos = 0L
    private var lastImuNanos = 0L
    private var trackingCode = 0
    private var landmarks = 0

    fun load(): Boolean = true

    fun setViewport(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /** fx, fy, cx, cy and 1 for calibrated. */
    fun intrinsics(): DoubleArray {
        val focal = width / 2.0 / tan(Math.toRadians(HORIZONTAL_FOV_DEG / 2))
        return doubleArrayOf(focal, focal, width / 2.0, height / 2.0, 1.0)
    }

    fun pushImu(timestampNanos: Long) {
        imuSamples++
        lastImuNanos = timestampNanos
    }

    /** Tracks one frame; answers the tracking code (0 initialising, 1 limited, 2 good, 3 lost). */
    fun processFrame(timestampNanos: Long): Int {
        val lost = lastFrameNanos != 0L && timestampNanos - lastFrameNanos > LOST_AFTER_NANOS
        lastFrameNanos = timestampNanos
        if (lost) {
            frames = 0
            imuSamples = 0
            trackingCode = 3
            return trackingCode
        }
        frames++
        trackingCode = when {
            frames < FRAMES_TO_INITIALISE -> 0
            imuSamples >= frames -> 2
            else -> 1
        }
        return trackingCode
    }

    fun hasPlane(): Boolean = trackingCode == 2

    /** Casts the ray through a viewport point onto the plane; null unless tracking is good. */
    fun hitTest(x: Float, y: Float): DoubleArray? {
        if (trackingCode != 2) return null
        val k = intrinsics()
        landmarks++
        return doubleArrayOf((x - k[2]) / k[0] * PLANE_DISTANCE_M, (y - k[3]) / k[1] * PLANE_DISTANCE_M, PLANE_DISTANCE_M)
    }

    /** The viewport point of a world point. */
    fun project(x: Double, y: Double, z: Double): FloatArray {
        val k = intrinsics()
        return floatArrayOf((k[0] * x / z + k[2]).toFloat(), (k[1] * y / z + k[3]).toFloat())
    }

    /** Frames tracked since the last reset, the engine's count of tracked features. */
    fun featureCount(): Int = frames

    fun landmarkCount(): Int = landmarks

    /** Share of frames that came with IMU samples, up to 1. */
    fun scaleConfidence(): Double = if (frames == 0) 0.0 else minOf(1.0, imuSamples.toDouble() / frames)

    fun lastImuNanos(): Long = lastImuNanos

    fun reset() {
        frames = 0
        imuSamples = 0
        lastFrameNanos = 0L
        trackingCode = 0
        landmarks = 0
    }
}
