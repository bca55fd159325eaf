/*
 * Drives the Level tool with accelerometer events only, checking roll, pitch, edge angle, held
 * orientation, UI rotation and zeroing, both in the view model and on screen. The gravity helper
 * scales a unit direction by 9.81, so each case is written as sines and cosines of the tilt. The
 * first test walks through flat, the four upright orientations, zeroing and clearing in order,
 * since each step reads the state the previous one left. The second test captures the drawn edge
 * bubble to see which side it sits on.
 */
package com.calrivik.measure

import android.hardware.Sensor
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.calrivik.measure.domain.sensor.HeldOrientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class LevelTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Waits after each event so the state and screen reflect it before the caller asserts.
     */
    private fun gravity(x: Double, y: Double, z: Double) {
        sense(Sensor.TYPE_ACCELEROMETER, (9.81 * x).toFloat(), (9.81 * y).toFloat(), (9.81 * z).toFloat())
        rule.waitForIdle()
    }

    private val deg5 = Math.toRadians(5.0)

    @Test
    fun flatThenUprightThenZeroedAndCleared() {
        addSensors(Sensor.TYPE_ACCELEROMETER)
        val model = launch().model

        // Lying flat with the right edge raised 5°: roll 5, the round bubble, drawn at 60% until zeroed.
        gravity(sin(deg5), 0.0, cos(deg5))
        var level = model._level.value
        // With x = sin 5° against z = cos 5°, the device is rolled 5° with no pitch.
        assertEquals(5.0, level.rollDeg, 0.01)
        assertEquals(0.0, level.pitchDeg, 0.01)
        assertTrue(level.isFlat)
        assertEquals(HeldOrientation.Flat, level.orientation)
        assertFalse(level.isCalibrated)
        rule.onNodeWithTag("surface_bubble").assertExists()
        rule.onNodeWithTag("edge_bubble").assertDoesNotExist()
        rule.onNodeWithText("Roll 5.0°").assertExists()

        // Upright in portrait, leaning 5°: the edge angle and the edge bubble.
        gravity(sin(deg5), cos(deg5), 0.0)
        level = model._level.value
        assertEquals(HeldOrientation.Portrait, level.orientation)
        assertEquals(5.0, level.edgeAngleDeg, 0.01)
        // Upright with the top leaning 5°: y carries cos 5°, so pitch is 90 − 5 = 85°, and the
        // angle between x and y in the screen plane is the 5° edge angle.
        assertEquals(85.0, level.pitchDeg, 0.01)
        assertFalse(level.isFlat)
        // In portrait the readout needs no turn.
        assertEquals(0f, level.uiRotationDeg)
        rule.onNodeWithTag("edge_bubble").assertExists()
        rule.onNodeWithText("Edge 5.0°").assertExists()
        rule.onNodeWithText("Portrait").assertExists()

        // Left edge down: the readout turns to stay upright.
        gravity(cos(deg5), -sin(deg5), 0.0)
        level = model._level.value
        // Gravity mostly along +x is landscape with the left edge down; the edge angle is still 5°
        // and the readout turns 90°.
        assertEquals(HeldOrientation.LandscapeLeft, level.orientation)
        assertEquals(5.0, level.edgeAngleDeg, 0.01)
        assertEquals(90f, level.uiRotationDeg)
        gravity(-1.0, 0.0, 0.0)
        assertEquals(HeldOrientation.LandscapeRight, model._level.value.orientation)
        gravity(0.0, -1.0, 0.0)
        // Gravity along −y is upside-down portrait, and the readout turns 180°.
        assertEquals(HeldOrientation.PortraitUpsideDown, model._level.value.orientation)
        assertEquals(180f, model._level.value.uiRotationDeg)

        // Zeroed on the tilted surface, that surface reads 0, and stays so after a restart.
        gravity(sin(deg5), 0.0, cos(deg5))
        rule.onNodeWithText("Zero on this surface").performScrollTo().performClick()
        rule.waitForIdle()
        level = model._level.value
        // Zeroed on the 5° surface, that same gravity reads 0.
        assertEquals(0.0, level.rollDeg, 0.01)
        assertEquals(0.0, level.pitchDeg, 0.01)
        assertTrue(level.isCalibrated)
        // The zeroing is kept in settings as well as in the level state.
        assertTrue(model._settings.value.levelCalibrated)
        rule.onNodeWithText("Roll 0.0°").assertExists()
        gravity(0.0, 0.0, 1.0)
        // A truly level reading now shows −5°, since readings are taken relative to the reference
        // surface.
        assertEquals(-5.0, model._level.value.rollDeg, 0.01)

        // Settings' Level row clears it.
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Zeroed against a reference surface").assertExists()
        rule.onNodeWithText("Clear").performScrollTo().performClick()
        rule.onNodeWithText("Using raw gravity reading").assertExists()
        rule.waitForIdle()
        assertFalse(model._settings.value.levelCalibrated)
        assertFalse(model._level.value.isCalibrated)
    }

    /** The mean x of the edge bubble's middle row where it differs from the capsule's end. */
    private fun bubbleDrawnAt(): Double {
        // Uses the pixel at x = 3 as the capsule end's colour. The differing columns are averaged
        // and divided by the width, giving a position from 0 to 1. If no pixel differs, the
        // average is NaN and both comparisons in the test fail.
        val image = rule.onNodeWithTag("edge_bubble").captureToImage().asAndroidBitmap()
        val y = image.height / 2
        return (0 until image.width).filter { image.getPixel(it, y) != image.getPixel(3, y) }.average() / image.width
    }

    /**
     * Native graphics mode makes captureToImage return the pixels actually drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun uprightBubbleOnTheRaisedEndAndZeroingUprightLeavesFlatAlone() {
        addSensors(Sensor.TYPE_ACCELEROMETER)
        val model = launch().model

        // The user's right end raised 5°: in portrait that is the screen's right, upside down its left.
        gravity(sin(deg5), cos(deg5), 0.0)
        // The right end raised in portrait puts the bubble in the screen's right half.
        assertTrue(bubbleDrawnAt() > 0.5)
        gravity(-sin(deg5), -cos(deg5), 0.0)
        assertEquals(5.0, model._level.value.edgeAngleDeg, 0.01)
        // The same physical tilt upside down puts the bubble in the screen's left half.
        assertTrue(bubbleDrawnAt() < 0.5)

        // Zeroed against that upright surface, a level table still reads 0, and the surface 0 again.
        rule.onNodeWithText("Zero on this surface").performScrollTo().performClick()
        // After zeroing upright, a level table still reads 0 for pitch and roll, so the upright
        // reference does not offset flat readings.
        gravity(0.0, 0.0, 1.0)
        rule.onNodeWithText("Pitch 0.0°").assertExists()
        rule.onNodeWithText("Roll 0.0°").assertExists()
        gravity(-sin(deg5), -cos(deg5), 0.0)
        rule.onNodeWithText("Edge 0.0°").assertExists()
    }
}
