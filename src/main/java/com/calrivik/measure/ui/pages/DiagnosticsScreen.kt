/*
 * Shows the tracking diagnostics page: a back-arrow scaffold with a Reset tracking action over a
 * scrollable column of four titled sections. The model's diagnostics state is read once per
 * composition and shared by every section. Each section's rows come from a DiagnosticsRows lambda
 * built from that state and the section's index. The lambda is remembered under a key for that
 * section and drawn by the library's SettingsSection.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import com.calrivik.library.ui.IconsKt
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.ui.MeasureViewModel

fun DiagnosticsPage(stack: NavBackStack, model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e07, PageRestart(stack, model, changed, 6)) { DiagnosticsContent(stack, model) }

/**
 * A title's position in this list is the kind number its rows are built for.
 */
private val sections = listOf("Engine and scale", "Feature tracking", "IMU timing", "Camera intrinsics")

@Composable
private fun DiagnosticsContent(stack: NavBackStack, model: MeasureViewModel) {
    val state = model._diagnostics.value
    BackScaffold("Tracking diagnostics", NavigationClick(stack, 8), { TextButton(model::resetTracking) { Text("Reset tracking") } }) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            sections.forEachIndexed { kind, title ->
                val rows = rememberComposableLambda(0xd100 + kind, true, DiagnosticsRows(state, kind.toByte()))
                IconsKt.SettingsSection(null, title, rows, currentComposer, 0)
            }
        }
    }
}
