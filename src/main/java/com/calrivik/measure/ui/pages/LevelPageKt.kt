/*
 * Gathers page parts in one object so both Java and Kotlin reach them as static members: the
 * Settings body, a diagnostics row, the AR overlay with an untyped point list, and the ruler. The
 * ruler builds a RulerScaleDrawer from the theme's colours as longs and a text measurer, and
 * attaches the marker's pointer input. drawEdge, packedSize and drawPackedLine are drawing helpers
 * that take colours, sizes and offsets packed into longs. A packed offset or size keeps x or width
 * in the high 32 bits and y or height in the low 32 bits.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrivik.library.ui.composeWith
import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.ui.ArMeasureUiState
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.SettingsUiState

/** Parts of the pages that other classes call by this name, Java ones among them. */
@Suppress("UNCHECKED_CAST")
object LevelPageKt {
    /**
     * SettingsPageCalls captures every argument and changed, with id 0, for composeWith.
     */
    @JvmStatic
    fun SettingsContent(
        state: SettingsUiState, model: MeasureViewModel, onBack: () -> Unit, onSavedClick: () -> Unit, onAdvancedClick: () -> Unit,
        composer: Composer, changed: Int,
    ) = composeWith(composer, 0x5c01, SettingsPageCalls(state, model, onBack, onSavedClick, onAdvancedClick, changed, 0)) {
        // The body is remembered under key 0x5c02 and receives the scaffold's padding when
        // invoked.
        val body = rememberComposableLambda(0x5c02, true, SettingsScreenContent(state, model, onSavedClick, onAdvancedClick))
        BackScaffold("Settings", onBack) { padding -> body.invoke(padding, currentComposer, 0) }
    }

    @JvmStatic
    fun DiagRow(label: String, value: String, composer: Composer, changed: Int) = composeWith(composer, 0x5c03, null) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
            // Giving the label weight 1f lets it take the spare width, which pushes the value to
            // the right end of the row.
            Text(label, Modifier.weight(1f))
            Text(value)
        }
    }

    @JvmStatic
    fun ArOverlay(
        state: ArMeasureUiState, points: List<*>, onSize: (Any?) -> Unit, onTap: (Any?, Any?) -> Unit, modifier: Modifier,
        composer: Composer, changed: Int,
    ) = com.calrivik.measure.ui.pages.ArOverlay(state, points as List<Offset>, onSize, onTap, modifier, composer, changed)

    /** A ruler along the drawing's height, ticks on both edges, and a marker line across it at value. */
    @JvmStatic
    fun RulerScale(
        value: Float, unitSystem: UnitSystem, pixelsPerMm: Float, onMarkerChange: Function1<*, *>, onWidthChanged: Function1<*, *>,
        modifier: Modifier, composer: Composer, changed: Int,
    ) = composeWith(composer, 0x5c04, RulerScaleContent(value, unitSystem, pixelsPerMm, onMarkerChange, onWidthChanged, modifier, changed)) {
        val textMeasurer = rememberTextMeasurer()
        val colors = MaterialTheme.colorScheme
        // A Color's value is a ULong; toLong keeps the same 64 bits, and drawEdge turns a long
        // back into a Color through toULong.
        val drawer = RulerScaleDrawer(
            onWidthChanged, unitSystem, pixelsPerMm, colors.primary.value.toLong(), value,
            colors.onSurface.value.toLong(), colors.onSurfaceVariant.value.toLong(), textMeasurer,
        )
        // Keyed on Unit, the pointer-input block starts once and is not restarted when the
        // arguments change. Id 0 is passed with the marker callback.
        Canvas(modifier.testTag("ruler").pointerInput(Unit, RulerScalePointerInput(onMarkerChange, 0)), drawer as DrawScope.() -> Unit)
    }

    /**
     * One edge's ticks, every tickSpacing pixels down the height: full length at each major
     * interval, 70% at the mid one, 40% otherwise; the major ones labelled in centimetres or inches.
     */
    @JvmStatic
    fun drawEdge(
        tickSpacing: Float, scope: DrawScope, majorInterval: Int, midInterval: Int, tickLength: Float, tickColor: Long,
        labelColor: Long, isMetric: Boolean, textMeasurer: TextMeasurer, leftEdge: Boolean,
    ) {
        val width = scope.size.width
        val style = TextStyle(color = Color(labelColor.toULong()), fontSize = 12.sp)
        var i = 0
        // The condition uses <=, so a tick is also drawn at exactly the full height.
        while (i * tickSpacing <= scope.size.height) {
            val y = i * tickSpacing
            // The major test comes first, so a tick that is both major and mid gets full length.
            // For example, with majorInterval 10 and midInterval 5, tick 5 is 70% long, tick 10 is
            // full length and tick 7 is 40% long.
            val length = when {
                i % majorInterval == 0 -> tickLength
                i % midInterval == 0 -> tickLength * 0.7f
                else -> tickLength * 0.4f
            }
            // On the left edge a tick runs right from x = 0; on the right edge it runs left from
            // the full width.
            val edgeX = if (leftEdge) 0f else width
            val endX = if (leftEdge) length else width - length
            scope.drawLine(Color(tickColor.toULong()), Offset(edgeX, y), Offset(endX, y), 2f)
            if (i % majorInterval == 0) {
                // The top tick is labelled with the unit; later major ticks are numbered by their
                // major count. For example, tick 20 with majorInterval 10 is labelled "2".
                val label = if (i == 0) (if (isMetric) "cm" else "in") else (i / majorInterval).toString()
                val layout = textMeasurer.measure(label, style)
                // The label sits 4px beyond the tick's inner end; on the right edge it is also
                // shifted left by its own width so it stays inside.
                val x = if (leftEdge) endX + 4f else endX - 4f - layout.size.width
                // A label is centred on its tick, but maxOf(0, ...) keeps the top label from going
                // above y = 0.
                scope.drawText(layout, topLeft = Offset(x, maxOf(0f, y - layout.size.height / 2f)))
            }
            i++
        }
    }

    /** DrawScope.size packed as Compose packs it: width in the high 32 bits, height in the low. */
    @JvmStatic
    fun packedSize(scope: DrawScope): Long =
        (java.lang.Float.floatToRawIntBits(scope.size.width).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(scope.size.height).toLong() and 0xFFFFFFFFL)

    /** DrawScope.drawLine with packed offsets (x high, y low) and a packed colour. */
    @JvmStatic
    fun drawPackedLine(scope: DrawScope, color: Long, start: Long, end: Long, strokeWidth: Float) =
        scope.drawLine(Color(color.toULong()), unpack(start), unpack(end), strokeWidth)

    /**
     * Reverses the packing: the high 32 bits give x, and toInt keeps the low 32 bits for y. For
     * example, x = 1f and y = 2f pack to 0x3F800000_40000000, which unpacks to (1f, 2f).
     */
    private fun unpack(packed: Long) = Offset(java.lang.Float.intBitsToFloat((packed shr 32).toInt()), java.lang.Float.intBitsToFloat(packed.toInt()))
}
