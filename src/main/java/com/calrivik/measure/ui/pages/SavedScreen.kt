/*
 * Lists saved measurements in a lazy column, or shows a notice when there are none.
 * SavedMeasurementRow draws each row: area and perimeter when an area was stored, otherwise a
 * distance, in the saved state's unit system, with the save time below. The back action pops the
 * top of the back stack, and PageRestart with id 4 rebuilds this page on restart.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.data.model.SavedMeasurement
import com.calrivik.measure.domain.LengthFormat
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.SavedUiState
import java.text.DateFormat
import java.util.Date

fun SavedMeasurementsPage(stack: NavBackStack, model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e05, PageRestart(stack, model, changed, 4)) { SavedContent(stack, model) }

@Suppress("UNCHECKED_CAST")
@Composable
private fun SavedContent(stack: NavBackStack, model: MeasureViewModel) {
    val state = model._saved.value
    val items = state.measurements
    val item = SavedMeasurementItem(items, state, model) as Function4<LazyItemScope, Int, Composer, Int, Any?>
    // NavigationClick id 5 removes the last back-stack entry and does nothing when the stack is
    // empty.
    BackScaffold("Saved measurements", NavigationClick(stack, 5)) { padding ->
        if (items.isEmpty()) {
            Text("No saved measurements yet", Modifier.padding(padding).padding(16.dp))
        } else {
            LazyColumn(Modifier.padding(padding)) {
                // LazyColumn needs a distinct key for each item, and the keys here come from each
                // measurement's text form through SavedMeasurementKey, so no two items may share
                // that text.
                items(
                    items.size, SavedMeasurementItemAccessor(SavedMeasurementKey(), items) as (Int) -> Any,
                    SavedMeasurementItemAccessor(items),
                ) { index -> item.invoke(this, index, currentComposer, 0) }
            }
        }
    }
}

/** One saved measurement in the units Settings chooses, with when it was saved. */
fun SavedMeasurementRow(measurement: Any, state: SavedUiState, model: MeasureViewModel, composer: Composer) =
    composeWith(composer, 0x5a02, null) {
        // The cast expects every list item to be a SavedMeasurement.
        val m = measurement as SavedMeasurement
        val fractional = model._settings.value.useFractionalInches
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            val area = m.areaM2
            // A null perimeter or distance is formatted as 0.0.
            Text(
                if (area != null) "Area " + LengthFormat.area(area, state.unitSystem) + ", perimeter " +
                    LengthFormat.length(m.perimeterM ?: 0.0, state.unitSystem, fractional)
                else "Distance " + LengthFormat.length(m.distanceM ?: 0.0, state.unitSystem, fractional),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Formats the stored epoch milliseconds in the default locale's date-and-time style.
            Text(DateFormat.getDateTimeInstance().format(Date(m.savedAtMillis)), style = MaterialTheme.typography.bodySmall)
        }
    }
