/*
 * Places points in AR, saves a one-segment distance, then closes and saves a square built on the
 * same points. It checks the saved values, their listing under both unit systems, and that both
 * the list and the unit choice survive closing and relaunching the activity. The listed helper
 * rebuilds each row's exact text with LengthFormat.
 */
package com.calrivik.measure

import android.Manifest
import android.hardware.Sensor
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.calrivik.measure.data.model.SavedMeasurement
import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.domain.LengthFormat
import com.calrivik.measure.domain.MeasureNative
import com.calrivik.measure.ui.pages.MeasureSwitchChange
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SavedTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun openSaved() {
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Saved measurements").performScrollTo().performClick()
    }

    private fun listed(m: SavedMeasurement, units: UnitSystem) {
        // Area rows also show the perimeter; any other row is taken as a distance.
        val text = if (m.areaM2 != null) "Area " + LengthFormat.area(m.areaM2!!, units) + ", perimeter " + LengthFormat.length(m.perimeterM!!, units, false)
        else "Distance " + LengthFormat.length(m.distanceM!!, units, false)
        rule.onNodeWithText(text).assertExists()
    }

    @Test
    fun savedFromTheReadoutListedInBothUnitsAndKeptAcrossARestart() {
        MeasureNative.reset()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)
        val scenario = launch()
        val model = scenario.model
        rule.startAr()
        rule.tapAr(100f, 150f)
        // The two taps are 80 px apart along x.
        rule.tapAr(180f, 150f)
        rule.onNodeWithText("Save").performClick()
        // The path keeps its first two points after Save, so these taps complete an 80 px square.
        rule.tapAr(180f, 230f)
        rule.tapAr(100f, 230f)
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Save").performClick()
        rule.waitForIdle()

        // The engine's hit test places a viewport point at (x − cx) / fx on a plane 1 m away, so
        // taps 80 px apart land 80 / focalPx metres apart.
        val side = 80 / model._diagnostics.value.focalPx
        // The list holds the later, closed save first, so it destructures as area, then distance.
        val (area, distance) = model._saved.value.measurements.map { it as SavedMeasurement }
        assertEquals(side * side, area.areaM2!!, 1e-6)
        assertEquals(side, distance.distanceM!!, 1e-6)
        openSaved()
        listed(area, UnitSystem.Metric)
        listed(distance, UnitSystem.Metric)
        // Switches the readout to imperial.
        MeasureSwitchChange(model, 1).invoke(true)
        listed(area, UnitSystem.Imperial)
        listed(distance, UnitSystem.Imperial)

        scenario.close()
        // A new activity: the earlier rows and the imperial choice are read back.
        launch()
        openSaved()
        listed(area, UnitSystem.Imperial)
        listed(distance, UnitSystem.Imperial)
    }
}
