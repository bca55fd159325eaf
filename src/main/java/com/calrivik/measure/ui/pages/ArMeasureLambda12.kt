package com.calrivik.measure.ui.pages

import com.calrivik.measure.domain.MeasureNative
import com.calrivik.measure.ui.DiagnosticsUiState
import com.calrivik.measure.ui.MeasureViewModel

class ArMeasureLambda12(
    val `$model`: MeasureViewModel,
) : Function6<Double, Double, Double, Int, Int, Double, Unit> {
    override fun invoke(
        pointsPerMillimeter: Double,
        hFovDeg: Double,
        halfSpanPx: Double,
        width: Int,
        anchorCount: Int,
        distinctTrianglesHit: Double,
    ) {
        val current: DiagnosticsUiState = `$model`._diagnostics.value
        // Replaces the whole diagnostics state. The callback does not supply focalPx or
        // principalPointPx, so both are carried over from the current value.
        `$model`._diagnostics.value =
            DiagnosticsUiState(
                width,
                width,
                halfSpanPx,
                pointsPerMillimeter,
                hFovDeg,
                MeasureNative.available,
                current.focalPx,
                current.principalPointPx,
                anchorCount,
                distinctTrianglesHit,
            )
    }
}
