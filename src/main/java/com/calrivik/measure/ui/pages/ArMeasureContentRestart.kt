/*
 * Restart callback for ArMeasureContent. It keeps every argument of one call so the composer can
 * rerun that call by itself. On a rerun, invoke hands the stored values back to ArMeasureContent
 * with the composer it is given.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import com.calrivik.measure.ui.ArMeasureUiState
import com.calrivik.measure.ui.MeasureViewModel

/**
 * The changed argument is taken by the constructor but not kept as a field, so invoke cannot read
 * it back.
 */
class ArMeasureContentRestart(
    val `$state`: ArMeasureUiState,
    val `$model`: MeasureViewModel,
    val `$points`: List<Offset>,
    val `$onOverlaySize`: (Any) -> Unit,
    val `$onTap`: Function2<Any?, Any?, Unit>,
    val `$cameraContent`: ComposableLambdaImpl,
    val `$onSettings`: () -> Unit,
    val `$bottomBar`: ComposableLambdaImpl,
    changed: Int,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        composer: GapComposer,
        changed: Int,
    ) {
        // The incoming changed flags are ignored and fixed flags are passed. All captured values
        // are forwarded unchanged.
        val flags: Int = Updater.updateChangedFlags(12782665)
        // The composer comes from the rerun and not from the first call, so the content is rebuilt
        // inside the current recomposition.
        ArMeasureContent(`$state`, `$model`, `$points`, `$onOverlaySize`, `$onTap`, `$cameraContent`, `$onSettings`, `$bottomBar`, composer, flags)
    }
}
