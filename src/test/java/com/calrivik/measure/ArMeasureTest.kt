/*
 * Exercises AR measuring under Robolectric on a 360×800 dp screen, with a reset engine and
 * accelerometer and gyroscope samples fed by hand. startAr and tapAr are the shared steps for
 * turning AR on, settling tracking and placing points. One test walks through tracking, a
 * distance, a closed square, unit switching, undo, clear and tracking loss. One renders real
 * pixels to check contrast, and one checks the notices shown without camera permission or without
 * the engine.
 */
package com.calrivik.measure

import android.Manifest
import android.hardware.Sensor
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.core.graphics.ColorUtils
import androidx.test.core.app.ActivityScenario
import com.calrivik.measure.data.model.TrackingQuality
import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.domain.LengthFormat
import com.calrivik.measure.domain.MeasureNative
import com.calrivik.measure.ui.pages.MeasureSwitchChange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Turns AR on and feeds frames with imuPerFrame IMU samples each until tracking settles. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.startAr(imuPerFrame: Int = 1) {
    tool("AR measure").performClick()
    onNodeWithTag("ar_switch").performClick()
    // Twenty frames of a still device, gravity 9.81 along z and no rotation, with runFor(33) after
    // each frame's samples, 660 in all.
    repeat(20) {
        repeat(imuPerFrame) {
            sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
            sense(Sensor.TYPE_GYROSCOPE, 0f, 0f, 0f)
        }
        runFor(33)
    }
}

/** Taps the AR overlay at a point of its own. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.tapAr(x: Float, y: Float) {
    onNodeWithTag("ar_overlay").performTouchInput { click(Offset(x, y)) }
    // Waiting for idle lets the tap reach the model before callers assert on it.
    waitForIdle()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ArMeasureTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun engine() {
        // Each test starts from a reset engine and the two sensors the tests feed.
        MeasureNative.reset()
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)
    }

    @After
    fun engineBack() {
        // Restores the engine flag that the notices test turns off.
        MeasureNative.available = true
    }

    /**
     * Collects the last haptic constant of this view and, recursively, of every child view.
     */
    private fun View.haptics(): List<Int> = listOf(shadowOf(this).lastHapticFeedbackPerformed()) +
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).haptics() } else emptyList()

    private fun ActivityScenario<MainActivity>.haptics(): List<Int> {
        var found = emptyList<Int>()
        // onActivity runs the block on the main thread, and the result is carried out through
        // found.
        onActivity { found = it.window.decorView.haptics() }
        return found
    }

    @Test
    fun tracksThenMeasuresADistanceAndASquareInBothUnits() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scenario = launch()
        val model = scenario.model
        rule.tool("AR measure").performClick()
        rule.onNodeWithText("Camera preview").assertDoesNotExist()
        rule.onNodeWithText("Tap to place the first point").assertExists()
        rule.onNodeWithTag("ar_switch").performClick()
        rule.onNodeWithText("Camera preview").assertExists()
        rule.onNodeWithText("Initialising… · looking for a surface").assertExists()
        repeat(20) {
            sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
            sense(Sensor.TYPE_GYROSCOPE, 0f, 0f, 0f)
            rule.runFor(33)
        }
        rule.onNodeWithText("Tracking · surface found").assertExists()

        // The engine's geometry: a plane 1 m away, seen through the focal length it reports.
        val f = model._diagnostics.value.focalPx
        // Taps 80 px apart on a plane 1 m away span 80 / f metres, so f = 400 px would give 0.2 m.
        val side = 80 / f
        model.setHapticsEnabled(false)
        rule.tapAr(100f, 150f)
        // With haptics off the first point gives no VIRTUAL_KEY feedback, and once they are on the
        // second point does.
        assertFalse(HapticFeedbackConstants.VIRTUAL_KEY in scenario.haptics())
        model.setHapticsEnabled(true)
        rule.tapAr(180f, 150f)
        assertTrue(HapticFeedbackConstants.VIRTUAL_KEY in scenario.haptics())
        assertEquals(side, model._ar.value.distanceM!!, 1e-6)
        rule.onNodeWithText("Distance " + LengthFormat.length(side, UnitSystem.Metric, false)).assertExists()

        // The four taps form an 80 px square, so once it is closed the area is side² and the
        // perimeter is 4 × side.
        rule.tapAr(180f, 230f)
        rule.tapAr(100f, 230f)
        rule.onNodeWithText("Close").performClick()
        rule.waitForIdle()
        var ar = model._ar.value
        assertTrue(ar.polygonClosed)
        assertEquals(side * side, ar.areaM2!!, 1e-6)
        assertEquals(4 * side, ar.perimeterM!!, 1e-6)
        rule.onNodeWithText("Area " + LengthFormat.area(side * side, UnitSystem.Metric)).assertExists()
        // Switch 1 with true selects imperial in every state, so the same square is relabelled
        // without measuring again.
        MeasureSwitchChange(model, 1).invoke(true)
        rule.onNodeWithText("Area " + LengthFormat.area(side * side, UnitSystem.Imperial)).assertExists()
        rule.onNodeWithText("Perimeter " + LengthFormat.length(4 * side, UnitSystem.Imperial, false)).assertExists()

        // Undo leaves three anchors and an open path, whose distance is two sides.
        rule.onNodeWithText("Undo").performClick()
        rule.waitForIdle()
        ar = model._ar.value
        assertEquals(3, ar.anchors.size)
        assertFalse(ar.polygonClosed)
        assertNull(ar.areaM2)
        assertEquals(2 * side, ar.distanceM!!, 1e-6)
        rule.onNodeWithText("Clear").performClick()
        rule.onNodeWithText("Tap to place the first point").assertExists()
        assertTrue(model._ar.value.anchors.isEmpty())

        // Too few IMU samples limit tracking; a pause in the frames loses it.
        rule.onNodeWithTag("ar_switch").performClick()
        rule.onNodeWithText("Camera preview").assertDoesNotExist()
        rule.runFor(1000)
        rule.mainClock.autoAdvance = false
        // Switch 0 sets only arEnabled. Frames are then stepped one at a time, with no IMU
        // samples, until the preview shows, and tracking must be Lost by then.
        MeasureSwitchChange(model, 0).invoke(true)
        while (rule.onAllNodesWithText("Camera preview").fetchSemanticsNodes().isEmpty()) rule.mainClock.advanceTimeByFrame()
        assertEquals(TrackingQuality.Lost, model._ar.value.quality)
        rule.mainClock.autoAdvance = true
        // Running on with no IMU samples settles only to limited tracking.
        rule.runFor(1000)
        rule.onNodeWithText("Limited tracking · looking for a surface").assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun buttonsAndOverlayStandOutFromTheCameraPlaceholder() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        launch()
        rule.startAr()
        listOf(100f to 150f, 180f to 150f, 180f to 230f, 100f to 230f).forEach { (x, y) -> rule.tapAr(x, y) }
        rule.onNodeWithText("Close").performClick()
        rule.waitForIdle()
        val screen = rule.onRoot().captureToImage().asAndroidBitmap()
        val overlay = rule.onNodeWithTag("ar_overlay").fetchSemanticsNode().boundsInRoot.topLeft
        // A pixel 4 px inside the overlay's corner gives the placeholder colour that everything is
        // compared against.
        val placeholder = screen.getPixel(overlay.x.toInt() + 4, overlay.y.toInt() + 4)
        fun contrast(x: Float, y: Float) = ColorUtils.calculateContrast(screen.getPixel(x.toInt(), y.toInt()), placeholder)
        // A word's contrast is the highest contrast of any pixel inside its text bounds.
        fun word(text: String): Double {
            val bounds = rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
            return (bounds.left.toInt() until bounds.right.toInt()).maxOf { x ->
                (bounds.top.toInt() until bounds.bottom.toInt()).maxOf { y -> contrast(x.toFloat(), y.toFloat()) }
            }
        }
        // Undo and Clear must reach 4.5:1, the WCAG ratio for normal text, while Close stays under
        // 3:1 once the square is closed.
        assertTrue(word("Undo") >= 4.5)
        assertTrue(word("Clear") >= 4.5)
        assertTrue(word("Close") < 3)
        // A point's ring, a segment's middle and the crosshair's dot.
        val size = rule.onNodeWithTag("ar_overlay").fetchSemanticsNode().size
        // A point 9 px right of the first tap, the first side's midpoint at x 140 and the
        // overlay's centre must each reach 3:1.
        listOf(Offset(109f, 150f), Offset(140f, 150f), Offset(size.width / 2f, size.height / 2f)).forEach {
            assertTrue(contrast(overlay.x + it.x, overlay.y + it.y) >= 3)
        }
    }

    @Test
    fun noticesWithoutCameraPermissionOrEngine() {
        // use closes the scenario before the next launch, and camera permission is not granted
        // here.
        launch().use {
            rule.tool("AR measure").performClick()
            rule.onNodeWithText("Camera access is needed to measure in AR.").assertExists()
        }
        // With the engine marked unavailable the engine notice is shown, and engineBack restores
        // the flag afterwards.
        MeasureNative.available = false
        launch()
        rule.tool("AR measure").performClick()
        rule.onNodeWithText("AR measuring needs the native tracking engine, which isn't available on this device.").assertExists()
    }
}
