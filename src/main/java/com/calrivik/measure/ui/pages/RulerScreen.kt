/*
 * Shows the ruler: a remembered marker position in pixels drives the scale drawn by RulerScale and
 * a centred length readout. RulerPage hands composeWith a PageRestart with id 3, and that id calls
 * RulerPage again on restart.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.domain.LengthFormat
import com.calrivik.measure.ui.MeasureViewModel

fun RulerPage(stack: NavBackStack, model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e04, PageRestart(stack, model, changed, 3)) { RulerContent(stack, model) }

@Composable
private fun RulerContent(stack: NavBackStack, model: MeasureViewModel) {
    val state = model._ruler.value
    // The marker survives recomposition and starts at 0, so the readout first shows a zero length.
    val marker = remember { mutableFloatStateOf(0f) }
    // Both setters wrap the same marker state and are rebuilt only if that state object changes.
    val onMarkerChange = remember(marker) { RulerPageFloatStateSetter(marker, 0) }
    val onLength = remember(marker) { RulerPageFloatStateSetter(marker, 1) }
    ToolScaffold("Ruler", stack, 3) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            LevelPageKt.RulerScale(marker.floatValue, state.unitSystem, state.pixelsPerMm, onMarkerChange, onLength, Modifier.fillMaxSize(), currentComposer, 0)
            // Pixels go to millimetres and then to metres: 500 px at 10 px/mm is 50 mm, or 0.05 m.
            val metres = marker.floatValue / state.pixelsPerMm / 1000.0
            Text(
                LengthFormat.length(metres, state.unitSystem, model._settings.value.useFractionalInches),
                Modifier.align(Alignment.Center), style = MaterialTheme.typography.headlineMedium,
            )
        }
    }
}
