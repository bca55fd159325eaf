/*
 * Stores five untyped arguments and a kind, so one composable call can be replayed later with only
 * a composer and a changed value. invoke casts the stored values to the target's parameter types
 * and makes the call: kind 0 calls LevelPageKt.SettingsContent, kind 1 calls
 * MeasureCameraKt.MeasureCamera, and any other kind calls LevelPageKt.ArOverlay. Each branch sends
 * its own fixed value through Updater.updateChangedFlags to the target.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import com.calrivik.measure.domain.sensor.ImuRecorder
import com.calrivik.measure.ui.ArMeasureUiState
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.SettingsUiState
import com.calrivik.measure.ui.components.MeasureCameraKt

/**
 * The field order must match the target's parameter order for the chosen kind. For example, for
 * kind 2, `first` is the ArMeasureUiState and `fifth` the Modifier.
 */
class SettingsPageCalls(
    private val first: Any?,
    private val second: Any?,
    private val third: Function<*>,
    private val fourth: Any?,
    private val fifth: Any?,
    changed: Int,
    private val kind: Byte,
) : Function2<GapComposer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, changed: Int) {
        when (kind.toInt()) {
            0 -> {
                // A stored value of the wrong type fails with ClassCastException at its cast, but
                // generic parts such as lambda parameter types are not checked there.
                LevelPageKt.SettingsContent(
                    first as SettingsUiState,
                    second as MeasureViewModel,
                    third as () -> Unit,
                    fourth as () -> Unit,
                    fifth as () -> Unit,
                    composer,
                    Updater.updateChangedFlags(65)
                )
            }
            1 -> {
                MeasureCameraKt.MeasureCamera(
                    first as ImuRecorder,
                    second as (Any?, Any?) -> Unit,
                    third as (Any?) -> Unit,
                    fourth as Modifier,
                    fifth as (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit,
                    composer,
                    Updater.updateChangedFlags(3465)
                )
            }
            else -> {
                LevelPageKt.ArOverlay(
                    first as ArMeasureUiState,
                    second as List<Nothing>,
                    third as (Any?) -> Unit,
                    fourth as (Any?, Any?) -> Unit,
                    fifth as Modifier,
                    composer,
                    Updater.updateChangedFlags(24585)
                )
            }
        }
    }

}
