/*
 * Renders the diagnostics panel's rows, with `kind` choosing the group: 0 shows engine, landmark
 * and scale values; 1 shows feature and frame-rate figures; 2 shows IMU rate and clock skew; and
 * any other value shows the camera intrinsics. Each call reads the current DiagnosticsUiState
 * fields once, turns them into text and passes label/value pairs to LevelPageKt.DiagRow in a fixed
 * order. When the composer reports nothing to redo, the body skips to the end of its group, so no
 * rows are read or rebuilt.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import com.calrivik.measure.ui.DiagnosticsUiState

/**
 * `kind` is compared as an Int, so every value other than 0, 1 and 2, including negative bytes,
 * selects the intrinsics rows.
 */
class DiagnosticsRows(
    private val state: DiagnosticsUiState,
    private val kind: Byte,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        when (kind.toInt()) {
            0 -> {
                // The rows are drawn only if shouldExecute agrees. Its second argument is false
                // only when the low two bits of `changed` are exactly 2. The else branch calls
                // skipToGroupEnd so the composer's group position stays in step.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val engineStatus = if (state.nativeEngineAvailable) "loaded" else "unavailable"
                    LevelPageKt.DiagRow("Native engine", engineStatus, composer, 6)
                    val landmarkCount = state.landmarkCount.toString()
                    LevelPageKt.DiagRow("Landmarks", landmarkCount, composer, 6)
                    // String.format uses the default locale, so the decimal mark follows it; for
                    // example, a confidence of 0.8765 becomes "0.88".
                    val scaleConfidence = String.format("%.2f", state.scaleConfidence)
                    LevelPageKt.DiagRow("Scale confidence", scaleConfidence, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val featureCount = state.featureCount.toString()
                    LevelPageKt.DiagRow("Features detected", featureCount, composer, 6)
                    val trackedCount = state.trackedCount.toString()
                    LevelPageKt.DiagRow("Features tracked", trackedCount, composer, 6)
                    // The value gets one decimal and a unit suffix: 29.97 reads as "30.0 Hz".
                    val frameRate = String.format("%.1f Hz", state.frameRateHz)
                    LevelPageKt.DiagRow("Frame rate", frameRate, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // %.0f rounds to a whole number, so 199.6 shows as "200 Hz".
                    val imuRate = String.format("%.0f Hz", state.imuRateHz)
                    LevelPageKt.DiagRow("IMU rate", imuRate, composer, 6)
                    val clockSkew = String.format("%.1f ms", state.timestampSkewMs)
                    LevelPageKt.DiagRow("Camera/IMU clock skew", clockSkew, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val focalLength = String.format("%.1f px", state.focalPx)
                    LevelPageKt.DiagRow("Focal length", focalLength, composer, 6)
                    val principalPoint = state.principalPointPx
                    // Both coordinates of the pair get one decimal; for example, (960.04, 539.96)
                    // prints "960.0, 540.0".
                    LevelPageKt.DiagRow("Principal point", String.format("%.1f, %.1f", principalPoint.first, principalPoint.second), composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

}
