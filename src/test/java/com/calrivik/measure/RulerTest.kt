/*
 * Drags on the on-screen ruler under xhdpi, where the display reports 320 dpi. It checks the
 * reading in centimetres, decimal inches and fractional inches, and that a drag past the end is
 * held at the ruler's end.
 */
package com.calrivik.measure

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.domain.LengthFormat
import com.calrivik.measure.ui.pages.MeasureSwitchChange
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class RulerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun markerFollowsADragAndReadsInBothUnits() {
        val model = launch().model
        rule.tool("Ruler").performClick()
        assertEquals(320f, app.resources.displayMetrics.ydpi)
        // 320 / 25.4 ≈ 12.598 px per mm.
        assertEquals(320f / 25.4f, model._ruler.value.pixelsPerMm, 1e-4f)

        // The ruler's height in pixels, the furthest point the marker can reach.
        val length = rule.onNodeWithTag("ruler").fetchSemanticsNode().size.height

        // 500 px at 320 dpi is 39.6875 mm, 1.5625 inches.
        rule.onNodeWithTag("ruler").performTouchInput {
            down(Offset(centerX, 100f))
            moveTo(Offset(centerX, 300f))
            moveTo(Offset(centerX, 500f))
            up()
        }
        // The reading follows the marker's end point, y = 500 from the ruler's top, not the 400 px
        // dragged: 500 / 12.598 ≈ 39.7 mm, shown as 4.0 cm.
        rule.onNodeWithText("4.0 cm").assertExists()
        // Invoking with true switches the readout to imperial, as the next check shows.
        MeasureSwitchChange(model, 1).invoke(true)
        rule.onNodeWithText("1.56\"").assertExists()
        model.setUseFractionalInches(true)
        // 1.5625 in is exactly 1 9/16.
        rule.onNodeWithText("1 9/16\"").assertExists()

        // A drag past the end keeps the marker on the ruler.
        rule.onNodeWithTag("ruler").performTouchInput {
            down(Offset(centerX, 400f))
            moveTo(Offset(centerX, length + 300f))
            up()
        }
        // The expected text is the full ruler length in pixels divided by pixels per mm, then by
        // 1000 for metres, with fractional imperial still on.
        rule.onNodeWithText(LengthFormat.length(length / (320 / 25.4) / 1000, UnitSystem.Imperial, true)).assertExists()
    }
}
