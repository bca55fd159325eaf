/*
 * Builds the AR measuring page. ArMeasurePage hands off to ArMeasurePageContent. That function
 * checks camera permission and asks for it when needed, reads the AR state from the model, and
 * remembers the camera, bottom-bar and tap callbacks. It then passes them all to ArMeasureContent,
 * which puts ArMeasureBody inside the scaffold along with the AR switch. The body lays out the
 * camera, ArOverlay, TrackingBanner and ReadoutCard. Most functions give composeWith a restart
 * object built from their own arguments, while TrackingBanner and UnavailableNotice pass null.
 */
@file:OptIn(ExperimentalMaterial3Api::class)
@file:Suppress("UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import android.Manifest
import android.content.pm.PackageManager
import android.view.HapticFeedbackConstants
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.data.model.TrackingQuality
import com.calrivik.measure.domain.LengthFormat
import com.calrivik.measure.ui.ArMeasureUiState
import com.calrivik.measure.ui.MeasureViewModel

/**
 * PageRestart holds the same stack, model and changed values that the content lambda uses.
 */
fun ArMeasurePage(stack: NavBackStack, model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e02, PageRestart(stack, model, changed, 1)) { ArMeasurePageContent(stack, model) }

@Composable
private fun ArMeasurePageContent(stack: NavBackStack, model: MeasureViewModel) {
    val context = LocalContext.current
    val view = LocalView.current
    // The launcher passes the user's answer straight to setCameraPermission.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { model.setCameraPermission(it) }
    // Keyed on Unit, so this runs once when the page enters composition. It stores the current
    // grant and shows the system prompt only when access is not yet granted.
    LaunchedEffect(Unit) {
        val granted = context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        model.setCameraPermission(granted)
        if (!granted) permission.launch(Manifest.permission.CAMERA)
    }
    // This one state value feeds the camera lambda, the screen points and the content, so all
    // three see the same anchors in one composition.
    val state = model._ar.value
    // Survives recomposition. ArCameraContent wraps it in ArMeasurePageLongStateSetter, which
    // writes into it each long value the camera reports.
    val pendingMeasure = remember { mutableLongStateOf(0L) }
    // Captures state.arEnabled as it stands in this composition. ArCameraContent shows the camera
    // only when that value is true and the native engine is present.
    val camera = rememberComposableLambda(0x3c01, true, ArCameraContent(state.arEnabled, model, pendingMeasure))
    val bottomBar = rememberComposableLambda(0x7b01, true, ToolBottomBar(stack, 1))
    // Rebuilt only when the model or the view changes. The first argument is ignored and the
    // second must be an Offset.
    val onTap = remember(model, view) {
        { _: Any?, offset: Any? ->
            if (model.placePoint(offset as Offset) && model._settings.value.hapticsEnabled) {
                // Fires only when placePoint returns true and haptics are on in settings, so a
                // rejected tap gives no feedback.
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
        }
    }
    // A changed value of 0 passes no change information, so the body compares the padding itself:
    // bits 1-2 are zero, and composer.changed(innerPadding) decides the result.
    ArMeasureContent(
        state, model, model.screenPoints(state), model::onOverlaySize, onTap, camera as ComposableLambdaImpl,
        NavigationClick(stack, 1), bottomBar as ComposableLambdaImpl, currentComposer, 0,
    )
}

/** The AR tool's scaffold: the AR switch and Settings action, the bottom bar, and ArMeasureBody's content. */
fun ArMeasureContent(
    state: ArMeasureUiState, model: MeasureViewModel, points: List<Offset>, onOverlaySize: (Any) -> Unit,
    onTap: Function2<Any?, Any?, Unit>, cameraContent: ComposableLambdaImpl, onSettings: () -> Unit, bottomBar: ComposableLambdaImpl,
    composer: Composer, changed: Int,
) = composeWith(composer, 0x3c02, ArMeasureContentRestart(state, model, points, onOverlaySize, onTap, cameraContent, onSettings, bottomBar, changed)) {
    val settingsAction = rememberComposableLambda(0x7a01, true, ToolSettingsAction(onSettings, 1))
    // Builds ArMeasureBody in its AR branch. The body must later be invoked with padding, composer
    // and changed in that order.
    val body = rememberComposableLambda(0x3c03, true, ArMeasureBody(state, cameraContent, points, onOverlaySize as Function1<*, *>, onTap, model))
    // The scaffold's padding is forwarded to the body, which pads its whole box by it before
    // layering the camera and overlay.
    MeasureScaffold("AR measure", settingsAction, bottomBar, {
        Text("AR")
        Switch(state.arEnabled, MeasureSwitchChange(model, 0), Modifier.testTag("ar_switch"))
    }) { padding -> body.invoke(padding, currentComposer, 0) }
}

/** Points, segments, the closing edge and, while measuring is possible, the crosshair; taps place points. */
fun ArOverlay(
    state: ArMeasureUiState, points: List<Offset>, onSize: (Any?) -> Unit, onTap: (Any?, Any?) -> Unit, modifier: Modifier,
    composer: Composer, changed: Int,
) = composeWith(composer, 0x3c04, SettingsPageCalls(state, points, onSize, onTap, modifier, changed, 2)) {
    // Measuring needs Good tracking and a detected plane. For example, Good tracking without a
    // plane gives false. The same flag goes to both the tap handler and the drawer.
    val measurable = state.quality == TrackingQuality.Good && state.hasPlane
    // pointerInput is keyed on measurable, so the gesture handler restarts when the flag flips.
    // Each size change of the canvas is reported through onSize.
    Canvas(
        modifier.testTag("ar_overlay").onSizeChanged { onSize(it) }.pointerInput(measurable, ArOverlayTapHandler(measurable, onTap)),
        ArOverlayDrawer(measurable, Color(0xFFD50000), points, state, MaterialTheme.colorScheme.primary) as DrawScope.() -> Unit,
    )
}

/** Distance, or area and perimeter of a closed shape, in the chosen units, with Save; else a hint. */
fun ReadoutCard(state: ArMeasureUiState, composer: Composer, changed: Int) =
    composeWith(composer, 0x3c05, ReadoutCardRestart(state, changed, 0)) {
        val model = LocalMeasureModel.current
        // With no model in scope, lengths use the non-fractional format and Save is hidden.
        val fractional = model?._settings?.value?.useFractionalInches ?: false
        Card {
            Column(Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                val area = state.areaM2
                val distance = state.distanceM
                // Area takes priority over distance, so a shape with both values shows area and
                // perimeter. A missing perimeter is formatted as 0.0.
                when {
                    area != null -> {
                        Text("Area " + LengthFormat.area(area, state.unitSystem))
                        Text("Perimeter " + LengthFormat.length(state.perimeterM ?: 0.0, state.unitSystem, fractional))
                    }
                    distance != null -> Text("Distance " + LengthFormat.length(distance, state.unitSystem, fractional))
                    else -> Text(if (state.anchors.isEmpty()) "Tap to place the first point" else "Tap to place the next point")
                }
                // Save appears only when a model exists and there is a value to save.
                if (model != null && (area != null || distance != null)) TextButton(onClick = model::saveMeasurement) { Text("Save") }
            }
        }
    }

fun TrackingBanner(quality: TrackingQuality, hasPlane: Boolean, composer: Composer, changed: Int) =
    composeWith(composer, 0x3c06, null) {
        Surface(shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.secondaryContainer) {
            // Joins the quality label with the plane status, for example the label followed by " ·
            // surface found".
            Text(quality.label + if (hasPlane) " · surface found" else " · looking for a surface", Modifier.padding(horizontal = 12.dp, vertical = 6.dp))
        }
    }

/**
 * ArMeasureBody shows this centred notice in place of the camera when the engine or camera
 * permission is missing.
 */
fun UnavailableNotice(reason: String, composer: Composer, changed: Int) = composeWith(composer, 0x3c07, null) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(reason, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
    }
}

