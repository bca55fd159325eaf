/*
 * Holds the AR measuring screen's state: tracking quality, anchors, optional distance, area and
 * perimeter, plane detection, units and camera permission.
 */
package com.calrivik.measure.ui

import com.calrivik.measure.data.model.TrackingQuality
import com.calrivik.measure.data.model.UnitSystem

data class ArMeasureUiState(
    val quality: TrackingQuality,
    val anchors: List<Any?>,
    val distanceM: Double?,
    val areaM2: Double?,
    val perimeterM: Double?,
    val polygonClosed: Boolean,
    val hasPlane: Boolean,
    val unitSystem: UnitSystem,
    val cameraPermissionGranted: Boolean,
    val arEnabled: Boolean = false,
)
