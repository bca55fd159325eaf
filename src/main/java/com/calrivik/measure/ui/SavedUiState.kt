/*
 * Pairs a star-projected list, whose elements read back only as Any?, with a unit system.
 */
package com.calrivik.measure.ui

import com.calrivik.measure.data.model.UnitSystem

data class SavedUiState(
    val measurements: List<*>,
    val unitSystem: UnitSystem
)
