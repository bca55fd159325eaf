/*
 * Serves as the diagnostics callback handed to MeasureCamera. Each call replaces the model's
 * diagnostics state with a new DiagnosticsUiState built from the reported figures.
 */
package com.calrivik.measure.ui.pages

import com.calrivik.measure.domain.MeasureNative
import com.calrivik.measure.ui.DiagnosticsUiState
import com.calrivik.measure.ui.MeasureViewModel

class ArDiagnosticsCallback(
    val `$model`: MeasureViewModel,
) : Function6<Double, Double, Double, Int, Int, Double, Unit> {
    override fun invoke(
        frameRateHz: Double,
        timestampSkewMs: Double,
        imuRateHz: Double,
        featureCount: Int,
        landmarkCount: Int,
        scaleConfidence: Double,
    ) {
        // Focal length and principal point are not among the arguments, so they are carried over
        // from the current state. Engine availability is read again on each call.
        val current: DiagnosticsUiState = `$model`._diagnostics.value
        `$model`._diagnostics.value =
            DiagnosticsUiState(
                featureCount,
                featureCount,
                imuRateHz,
                frameRateHz,
                timestampSkewMs,
                MeasureNative.available,
                current.focalPx,
                current.principalPointPx,
                landmarkCount,
                scaleConfidence,
            )
    }
}
