/*
 * Shows the level tool: while the page is on screen it runs level sensing, and it draws a round
 * surface bubble when the device lies flat or a capsule edge bubble otherwise, with readouts
 * below. LevelPage hands composeWith a PageRestart with id 0, and that id calls LevelPage again,
 * so a restarted scope rebuilds this same page. Both bubbles read calibration through
 * LocalMeasureModel and pass the colours, tilt and that flag to their drawer classes, which paint
 * on a Canvas.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.domain.sensor.HeldOrientation
import com.calrivik.measure.ui.MeasureViewModel

fun LevelPage(stack: NavBackStack, model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e01, PageRestart(stack, model, changed, 0)) { LevelContent(stack, model) }

@Composable
private fun LevelContent(stack: NavBackStack, model: MeasureViewModel) {
    // Keyed on the model, so a different model stops sensing on the old one and starts it on the
    // new one; leaving the page runs stopLevel after the matching startLevel.
    DisposableEffect(model) {
        model.startLevel()
        onDispose { model.stopLevel() }
    }
    // One snapshot feeds the whole page, so the bubble choice and every readout come from the same
    // level state.
    val state = model._level.value
    ToolScaffold("Level", stack, 0) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Flat passes roll as the bubble's x tilt and pitch as its y tilt, reaching the rim at
            // 15°. Upright passes only the edge angle with a 120 dp capsule height, and the
            // capsule is turned 180° just for PortraitUpsideDown.
            if (state.isFlat) SurfaceBubble(state.rollDeg, state.pitchDeg, Modifier.size(220.dp), currentComposer, 0)
            else EdgeBubble(state.edgeAngleDeg, 120f, Modifier.fillMaxWidth().rotate(if (state.orientation == HeldOrientation.PortraitUpsideDown) 180f else 0f), currentComposer, 0)
            // Only this text block follows uiRotationDeg, while the bubble above keeps its own
            // rotation.
            Column(Modifier.rotate(state.uiRotationDeg), horizontalAlignment = Alignment.CenterHorizontally) {
                if (state.isFlat) {
                    // %.1f rounds to one decimal, so 2.46 shows as 2.5, and the decimal separator
                    // follows the default locale.
                    Text(String.format("Pitch %.1f°", state.pitchDeg), style = MaterialTheme.typography.headlineSmall)
                    Text(String.format("Roll %.1f°", state.rollDeg), style = MaterialTheme.typography.headlineSmall)
                } else {
                    Text(String.format("Edge %.1f°", state.edgeAngleDeg), style = MaterialTheme.typography.headlineSmall)
                }
                Text(state.orientation.label)
            }
            Button(onClick = model::calibrateLevel) { Text("Zero on this surface") }
        }
    }
}

/** The round bubble for a device lying flat; at 60% until the level is calibrated. */
fun SurfaceBubble(tiltX: Double, tiltY: Double, modifier: Modifier, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e11, SurfaceBubbleRestart(tiltX, tiltY, modifier, changed)) {
        val colors = MaterialTheme.colorScheme
        // With no model provided, the safe-call chain falls back to false, so the dot keeps its
        // 60% look.
        val calibrated = LocalMeasureModel.current?._level?.value?.isCalibrated ?: false
        // SurfaceBubbleDrawer is a (DrawScope) -> Unit, and the cast lets Canvas take it as a
        // DrawScope receiver lambda, which has the same shape at runtime.
        @Suppress("UNCHECKED_CAST")
        Canvas(modifier.testTag("surface_bubble"), SurfaceBubbleDrawer(colors.surfaceVariant, colors.outline, tiltX, tiltY, calibrated, colors.primary) as DrawScope.() -> Unit)
    }

/** The capsule bubble along the device's edge when it stands upright; size is its height in dp. */
fun EdgeBubble(tilt: Double, size: Float, modifier: Modifier, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e12, EdgeBubbleRestart(tilt, size, modifier, changed)) {
        val colors = MaterialTheme.colorScheme
        val calibrated = LocalMeasureModel.current?._level?.value?.isCalibrated ?: false
        @Suppress("UNCHECKED_CAST")
        Canvas(modifier.height(size.dp).testTag("edge_bubble"), EdgeBubbleDrawer(colors.surfaceVariant, colors.outline, tilt, calibrated, colors.primary) as DrawScope.() -> Unit)
    }
