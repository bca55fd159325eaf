@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import com.calrivik.measure.ui.ArMeasureUiState
import com.calrivik.measure.ui.MeasureViewModel

class ArMeasureLambda9(
    val `$state`: ArMeasureUiState,
    val `$model`: MeasureViewModel,
    val `$movementProvider`: List<Offset>,
    val `$anchors`: (Any) -> Unit,
    val `$markerStroke`: Function2<Any?, Any?, Unit>,
    val `$fillColor`: ComposableLambdaImpl,
    val `$color`: () -> Unit,
    val `$pointColor`: ComposableLambdaImpl,
    changed: Int,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        composer: GapComposer,
        changed: Int,
    ) {
        // The incoming changed flags are ignored and fixed flags are passed. All captured values
        // are forwarded unchanged.
        val flags: Int = Updater.updateChangedFlags(12782665)
        ArMeasureContent(`$state`, `$model`, `$movementProvider`, `$anchors`, `$markerStroke`, `$fillColor`, `$color`, `$pointColor`, composer, flags)
    }
}
