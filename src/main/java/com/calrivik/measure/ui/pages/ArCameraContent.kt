/*
 * Composes the AR camera view for the measure page only when AR is switched on and the native
 * engine reports itself available; otherwise it composes an empty group. It builds three callbacks
 * and keeps them in the composer's remembered slots. Two are built from the view model and one
 * from the pending-measure long state. It then hands them, together with the model's IMU recorder
 * and a full-size modifier, to MeasureCamera.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableLongState
import com.calrivik.measure.MainActivityLambda
import com.calrivik.measure.domain.MeasureNative
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.components.MeasureCameraKt

class ArCameraContent(
    val `$arEnabled`: Boolean,
    val `$model`: MeasureViewModel,
    val `$pendingMeasure`: MutableLongState,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        composer: GapComposer,
        changed: Int,
    ) {
        // The body runs when bit 0 of changed is set, or when the two low bits differ from 2.
        // Otherwise skipToGroupEnd keeps what the last composition emitted.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // The two branches open replace groups with different keys. Flipping the flag or the
            // engine's availability therefore replaces the camera subtree instead of reusing its
            // slots.
            if (`$arEnabled` && MeasureNative.available) {
                composer.startReplaceGroup(-615932265)
                val recorder = `$model`.imuRecorder
                val modifier = SizeKt.FillWholeMaxSize
                val frameChanged = composer.changedInstance(`$model`)
                // Each rememberedValue call reads the next slot in turn, so the three remember
                // blocks must stay in this order on every composition.
                var onFrame = composer.rememberedValue()
                // This callback is rebuilt whenever the model instance differs from the one in the
                // last composition, so it never holds an earlier model.
                if (frameChanged || onFrame === Composer.Companion.Empty) {
                    onFrame = MainActivityLambda(`$model`)
                    composer.updateRememberedValue(onFrame)
                }
                var onAnalyzed = composer.rememberedValue()
                // No key is checked here. The setter is created once, when the slot is empty, and
                // keeps the pendingMeasure object it was given at that time.
                if (onAnalyzed === Composer.Companion.Empty) {
                    onAnalyzed = ArMeasurePageLongStateSetter(`$pendingMeasure`, 13.toByte())
                    composer.updateRememberedValue(onAnalyzed)
                }
                val diagnosticsChanged = composer.changedInstance(`$model`)
                var onDiagnostics = composer.rememberedValue()
                if (diagnosticsChanged || onDiagnostics === Composer.Companion.Empty) {
                    onDiagnostics = ArDiagnosticsCallback(`$model`)
                    composer.updateRememberedValue(onDiagnostics)
                }
                MeasureCameraKt.MeasureCamera(
                    recorder,
                    onFrame as Function2<*, *, *>,
                    onAnalyzed as Function1<*, *>,
                    modifier,
                    onDiagnostics as Function6<*, *, *, *, *, *, *>,
                    composer,
                    3464,
                )
                // Closes the replace group opened at the top of this branch; each start must pair
                // with one end.
                composer.end(false)
            } else {
                composer.startReplaceGroup(-614863199)
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
