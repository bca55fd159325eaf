/*
 * Holds a unit system plus six boolean flags as one immutable value; changing a setting means
 * building a new instance, for example with the generated copy().
 */
package com.calrivik.measure.ui

import com.calrivik.measure.data.model.UnitSystem

data class SettingsUiState(
    val unitSystem: UnitSystem,
    val useFractionalInches: Boolean,
    val useTrueNorth: Boolean,
    val levelCalibrated: Boolean,
    val showDiagnostics: Boolean,
    val hapticsEnabled: Boolean,
    val keepScreenOn: Boolean,
)
