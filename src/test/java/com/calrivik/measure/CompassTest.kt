/*
 * Drives the Compass tool through the activity with Robolectric sensor events, checking both the
 * view model's compass state and the text on screen. Each reading comes from exactly one
 * accelerometer event and one magnetometer event, sent by the device helper. The first test goes
 * through, in order: the magnetic bearing, declination from a last-known location, holding and
 * releasing a bearing, and the tilt and accuracy readouts. The second test checks how bearings
 * just below 360° round and wrap.
 */
package com.calrivik.measure

import android.Manifest
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompassTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The first wait lets the activity register its sensor listeners before any event goes out.
     * The magnetic-field event is sent last and carries the accuracy the readout shows. The final
     * wait lets state and screen catch up with both events.
     */
    private fun device(gravity: FloatArray, field: FloatArray, accuracy: Int = SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
        rule.waitForIdle()
        sense(Sensor.TYPE_ACCELEROMETER, *gravity)
        sense(Sensor.TYPE_MAGNETIC_FIELD, *field, accuracy = accuracy)
        rule.waitForIdle()
    }

    private val flat = floatArrayOf(0f, 0f, 9.81f)
    /**
     * The horizontal field component points along −x, so magnetic north is at the device's left
     * and its top faces east: 90°.
     */
    private val topToEast = floatArrayOf(-20f, 0f, -40f)
    /**
     * The horizontal component points along +y, so north is at the device's top: 0°.
     */
    private val topToNorth = floatArrayOf(0f, 20f, -40f)

    @Test
    fun bearingDeclinationHoldTiltAndAccuracy() {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scenario = launch()
        val model = scenario.model

        // No location yet: the true bearing is the magnetic one.
        rule.tool("Compass").performClick()
        device(flat, topToEast)
        var compass = model._compass.value
        assertEquals(90.0, compass.azimuthMagDeg, 0.01)
        assertEquals(compass.azimuthMagDeg, compass.azimuthTrueDeg, 0.0)
        assertFalse(compass.hasLocation)
        rule.onNodeWithText("90° E").assertExists()
        rule.onNodeWithText("No location known: true north shows as magnetic").assertExists()

        // With a location: GeomagneticField's declination gives the true bearing, shown with "Use true north".
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 64.1
            longitude = -21.9
            // A fixed time, so the expected declination below is computed from the same inputs the
            // assertion compares against.
            time = 1_780_000_000_000L
        }
        val locations = app.getSystemService(LocationManager::class.java)!!
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // Switching to Level and back enters the Compass tool again after the last-known location
        // exists.
        rule.tool("Level").performClick()
        rule.tool("Compass").performClick()
        device(flat, topToEast)
        val declination = GeomagneticField(64.1f, -21.9f, 0f, location.time).declination.toDouble()
        compass = model._compass.value
        assertTrue(compass.hasLocation)
        assertEquals(declination, compass.declinationDeg, 1e-6)
        assertEquals(90.0 + declination, compass.azimuthTrueDeg, 0.01)
        model.setUseTrueNorth(true)
        // Once true north is on, the screen shows the rounded true bearing with its cardinal.
        rule.onNodeWithText(String.format("%.0f° %s", 90.0 + declination, com.calrivik.measure.ui.pages.cardinal(90.0 + declination))).assertExists()

        // A held bearing stays while the device turns; Release clears it.
        rule.onNodeWithText("Hold bearing").performScrollTo().performClick()
        device(flat, topToNorth)
        // The held value is the true bearing at the moment of holding, not the new north-facing
        // reading.
        assertEquals(90.0 + declination, model._compass.value.heldBearingDeg!!, 0.01)
        rule.onNodeWithText("Release").performScrollTo().performClick()
        rule.waitForIdle()
        assertNull(model._compass.value.heldBearingDeg)

        // Tilted 40°, the warning shows; the sensor's accuracy shows.
        device(floatArrayOf(0f, 6.31f, 7.51f), topToNorth, SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        assertTrue(model._compass.value.tiltWarning)
        rule.onNodeWithText("Hold the device flat for an accurate bearing").assertExists()
        rule.onNodeWithText("Accuracy: low").assertExists()
    }

    @Test
    fun bearingJustWestOfNorthShowsAsZero() {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)
        val model = launch().model
        rule.tool("Compass").performClick()
        // North lies slightly to the right (+x), so the top is turned slightly west: atan(0.1 /
        // 20) ≈ 0.29°, a bearing of about 359.7°.
        device(flat, floatArrayOf(0.1f, 20f, -40f))
        assertEquals(359.7, model._compass.value.azimuthMagDeg, 0.05)
        // 359.7 rounds to 360, which shows as 0°.
        rule.onNodeWithText("0° N").assertExists()
        rule.onNodeWithText("Hold bearing").performScrollTo().performClick()
        rule.onNodeWithText("Held 0°", substring = true).assertExists()
        // atan(0.21 / 20) ≈ 0.60°, so the bearing is ≈ 359.4°, which rounds down to 359° and is
        // still N.
        device(flat, floatArrayOf(0.21f, 20f, -40f))
        rule.onNodeWithText("359° N").assertExists()
    }
}
