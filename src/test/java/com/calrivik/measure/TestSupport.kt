/*
 * Shared helpers for the Robolectric tests: the application, sensor setup and event injection,
 * clock advance, activity launch with view model lookup, and tool lookup. Tests add sensors before
 * launch, then send events through sense. Those events reach only listeners that are already
 * registered, which is why callers wait for idle before sending.
 */
package com.calrivik.measure

import android.app.Application
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.measure.ui.MeasureViewModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

val app: Application get() = ApplicationProvider.getApplicationContext()

private val sensors: SensorManager get() = app.getSystemService(SensorManager::class.java)!!

/**
 * Adds shadow sensors so that getDefaultSensor finds them; tests call this before launch.
 */
fun addSensors(vararg types: Int) = types.forEach { shadowOf(sensors).addSensor(ShadowSensor.newInstance(it)) }

/** Feeds one event of a sensor to the listeners registered for it. */
fun sense(type: Int, vararg values: Float, accuracy: Int = SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
    // Throws if no sensor of this type was added.
    val sensor = sensors.getDefaultSensor(type)!!
    // The timestamp comes from Robolectric's clock, which runFor moves forward.
    val event = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
        .setTimestamp(SystemClock.elapsedRealtimeNanos()).setAccuracy(accuracy).build()
    shadowOf(sensors).sendSensorEventToListeners(event, sensor)
}

/** Lets the main looper run for a while, as the device's clock would. */
fun ComposeTestRule.runFor(millis: Long) {
    // idleFor advances the main looper's clock and runs the tasks due in that time; waitForIdle
    // then lets Compose settle.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    waitForIdle()
}

fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

val ActivityScenario<MainActivity>.model: MeasureViewModel
    get() {
        var model: MeasureViewModel? = null
        // onActivity runs the block on the main thread and returns only afterwards, so model is
        // set by the time it is read.
        onActivity { model = it.model }
        return model!!
    }

/**
 * isSelectable picks the tool selector rather than any other node showing the same label.
 */
fun ComposeTestRule.tool(label: String): SemanticsNodeInteraction = onNode(hasText(label) and isSelectable())
