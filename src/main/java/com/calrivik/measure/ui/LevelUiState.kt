/*
 * Holds the level screen's state: pitch, roll, edge angle, flatness, held orientation, UI
 * rotation, calibration and units.
 */
package com.calrivik.measure.ui

import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.domain.sensor.HeldOrientation

data class LevelUiState(
    val pitchDeg: Double,
    val rollDeg: Double,
    val edgeAngleDeg: Double,
    val isFlat: Boolean,
    val orientation: HeldOrientation,
    val uiRotationDeg: Float,
    val isCalibrated: Boolean,
    val unitSystem: UnitSystem,
)
