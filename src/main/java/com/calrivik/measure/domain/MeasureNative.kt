/*
 * Wraps the native engine in a Kotlin object: each call forwards to NativeEngine and repacks its
 * raw arrays into Anchor, Offset or Intrinsics. available records whether NativeEngine.load
 * succeeded, and is false when loading throws.
 */
package com.calrivik.measure.domain

import androidx.compose.ui.geometry.Offset

/** A point placed in the engine's world, in metres. */
data class Anchor(val x: Double, val y: Double, val z: Double) {
    /**
     * Straight-line Euclidean distance; from (0, 0, 0) to (3, 4, 0) it gives 5.0.
     */
    fun distanceTo(other: Anchor): Double = Math.sqrt(sq(x - other.x) + sq(y - other.y) + sq(z - other.z))

    private fun sq(v: Double) = v * v
}

/** The app's face of its native tracking engine. */
object MeasureNative {
    /** Whether the engine is there. */
    @JvmStatic
    var available: Boolean = runCatching { NativeEngine.load() }.getOrDefault(false)

    fun setViewport(width: Int, height: Int) = NativeEngine.setViewport(width, height)

    /**
     * The fifth value is a flag: any non-zero number reads as true.
     */
    fun intrinsics(): Intrinsics = NativeEngine.intrinsics().let { Intrinsics(it[0], it[1], it[2], it[3], it[4] != 0.0) }

    fun pushImu(timestampNanos: Long) = NativeEngine.pushImu(timestampNanos)

    fun processFrame(timestampNanos: Long): Int = NativeEngine.processFrame(timestampNanos)

    fun hasPlane(): Boolean = NativeEngine.hasPlane()

    /**
     * A null hit from the engine stays null, which placePoint reads as nothing hit.
     */
    fun hitTest(x: Float, y: Float): Anchor? = NativeEngine.hitTest(x, y)?.let { Anchor(it[0], it[1], it[2]) }

    fun project(anchor: Anchor): Offset = NativeEngine.project(anchor.x, anchor.y, anchor.z).let { Offset(it[0], it[1]) }

    fun featureCount(): Int = NativeEngine.featureCount()

    fun landmarkCount(): Int = NativeEngine.landmarkCount()

    fun scaleConfidence(): Double = NativeEngine.scaleConfidence()

    fun lastImuNanos(): Long = NativeEngine.lastImuNanos()

    fun reset() = NativeEngine.reset()
}
