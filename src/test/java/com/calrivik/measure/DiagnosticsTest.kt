/*
 * Opens the tracking diagnostics page after AR has started and one point has been placed. It
 * checks the page's figures against the view model and the engine's intrinsics, then resets
 * tracking and confirms the AR screen starts over. The page is reached through Settings, and left
 * again with two Back presses.
 */
package com.calrivik.measure

import android.Manifest
import android.hardware.Sensor
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.calrivik.measure.data.model.TrackingQuality
import com.calrivik.measure.domain.MeasureNative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DiagnosticsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun showsTheMeasuredFiguresAndResetsTracking() {
        // The engine keeps its counters in the process across tests, so this starts it from zero.
        MeasureNative.reset()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Added before launch, so the app finds an accelerometer and a gyroscope when it looks for
        // them.
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)
        val model = launch().model
        rule.startAr()
        rule.tapAr(100f, 150f)
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Tracking diagnostics").performScrollTo().performClick()
        rule.onNodeWithText("Open diagnostics").performScrollTo().performClick()

        val d = model._diagnostics.value
        val k = MeasureNative.intrinsics()
        // Both rates being positive shows that camera frames and IMU samples were counted while AR
        // ran.
        assertTrue(d.frameRateHz > 0)
        assertTrue(d.imuRateHz > 0)
        // Exact equality: the page's focal length is the engine's fx itself, with no rounding.
        assertEquals(k.fx, d.focalPx, 0.0)
        rule.onNodeWithText("loaded").assertExists()
        rule.onNodeWithText(String.format("%.1f Hz", d.frameRateHz)).assertExists()
        rule.onNodeWithText(String.format("%.0f Hz", d.imuRateHz)).performScrollTo()
        rule.onNodeWithText(String.format("%.1f px", k.fx)).performScrollTo()
        rule.onNodeWithText(String.format("%.1f, %.1f", k.cx, k.cy)).performScrollTo()

        rule.onNodeWithText("Reset tracking").performClick()
        rule.waitForIdle()
        // After the reset, quality falls back to Initialising and placed anchors are dropped.
        assertEquals(TrackingQuality.Initialising, model._ar.value.quality)
        assertTrue(model._ar.value.anchors.isEmpty())
        rule.onNodeWithContentDescription("Back").performClick()
        // The first Back leaves diagnostics, the second leaves Settings.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Initialising… · looking for a surface").assertExists()
    }
}
