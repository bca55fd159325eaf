/*
 * Shows the compass tool: a dial turned against the bearing, the bearing in degrees with its
 * compass point, the north reference, the declination, the sensor accuracy, a tilt warning and an
 * optional held bearing. On entry the page asks for fine location if it is not granted, and a
 * grant starts the compass again. A disposable effect starts the model's compass while the page is
 * composed and stops it when the page leaves. Each composition reads the model's compass state and
 * the bearing it shows. The hold button toggles the held bearing in the model.
 */
package com.calrivik.measure.ui.pages

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.SensorManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.ui.MeasureViewModel

/**
 * PageRestart captures the stack, the model and changed, with id 2, and is handed to composeWith
 * along with group key 0x1e03.
 */
fun CompassPage(stack: NavBackStack, model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e03, PageRestart(stack, model, changed, 2)) { CompassContent(stack, model) }

private val cardinals = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")

/**
 * Adding half a sector (22.5°) centres each of the eight names on its direction, covering ±22.5°,
 * and % 8 wraps the top back to N. For example, 350° gives 372.5 / 45 = 8.28, index 8 % 8 = 0,
 * which is N; 100° gives 2.72, index 2, which is E.
 */
fun cardinal(bearing: Double): String = cardinals[((bearing + 22.5) / 45).toInt() % 8]

@Composable
private fun CompassContent(stack: NavBackStack, model: MeasureViewModel) {
    val context = LocalContext.current
    // The compass is restarted only when the user grants the permission; a refusal leaves the
    // state as it is.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { if (it) model.startCompass() }
    // Keyed on Unit, the check runs once each time the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
    // Keyed on the model, so a different model stops the old compass before starting the new one.
    DisposableEffect(model) {
        model.startCompass()
        onDispose { model.stopCompass() }
    }
    val state = model._compass.value
    val bearing = model.shownBearing(state)
    ToolScaffold("Compass", stack, 2) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val colors = MaterialTheme.colorScheme
            // Turning the canvas by minus the bearing keeps the red line on north. For example,
            // facing east (90°) the dial turns 90° anticlockwise and the red line points left.
            Canvas(Modifier.size(220.dp).rotate(-bearing.toFloat())) {
                drawCircle(colors.outline, size.minDimension / 2, style = Stroke(3f))
                drawLine(colors.error, center, Offset(center.x, 0f), 6f)
                drawLine(colors.outline, center, Offset(center.x, size.height), 6f)
            }
            // Rounding before % 360 makes 359.6° show as 0° rather than 360°.
            Text(String.format("%d° %s", Math.round(bearing) % 360, cardinal(bearing)), style = MaterialTheme.typography.displaySmall)
            Text(if (state.useTrueNorth) "True north" else "Magnetic north")
            Text(if (state.hasLocation) String.format("Declination %+.1f°", state.declinationDeg) else "No location known: true north shows as magnetic")
            Text("Accuracy: " + accuracyLabel(state.accuracy))
            if (state.tiltWarning) Text("Hold the device flat for an accurate bearing", color = colors.error)
            state.heldBearingDeg?.let { held ->
                val off = ((bearing - held + 540) % 360) - 180
                Text(String.format("Held %d°, now %+.0f° off", Math.round(held) % 360, off))
            }
            Button(onClick = model::toggleHold) { Text(if (state.heldBearingDeg == null) "Hold bearing" else "Release") }
        }
    }
}

/**
 * Any status other than the three named ones, SENSOR_STATUS_UNRELIABLE among them, shows as
 * "unreliable".
 */
private fun accuracyLabel(accuracy: Int) = when (accuracy) {
    SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "high"
    SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "medium"
    SensorManager.SENSOR_STATUS_ACCURACY_LOW -> "low"
    else -> "unreliable"
}
