package com.calrivik.measure.ui

/**
 * True and magnetic azimuths are both kept, alongside declination, all in degrees.
 */
data class CompassUiState(
    val azimuthTrueDeg: Double,
    val azimuthMagDeg: Double,
    val declinationDeg: Double,
    val useTrueNorth: Boolean,
    val hasLocation: Boolean,
    val accuracy: Int,
    /** Held bearing; null when none is held. */
    val heldBearingDeg: Double?,
    /** Whether to warn that the device is tilted. */
    val tiltWarning: Boolean,
)
