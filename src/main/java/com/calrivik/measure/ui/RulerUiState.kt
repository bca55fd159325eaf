/*
 * Pairs a ruler scale in pixels per millimetre with the unit system used for display.
 */
package com.calrivik.measure.ui

import com.calrivik.measure.data.model.UnitSystem

data class RulerUiState(
    val pixelsPerMm: Float,
    val unitSystem: UnitSystem
)
