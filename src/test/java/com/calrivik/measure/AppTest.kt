/*
 * Drives the app through its UI under Robolectric. It checks tab selection in the bottom bar, the
 * route through settings, saved measurements and diagnostics back out to a finishing activity, and
 * that settings changes reach every screen's state, the keep-screen-on window flag and a freshly
 * built view model.
 */
package com.calrivik.measure

import android.view.WindowManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.ui.MeasureViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun startShowsLevelWithBottomBarAndSettings() {
        launch()
        // Level is the start tab, and the other three tabs are not selected.
        rule.tool("Level").assertIsSelected()
        listOf("AR measure", "Compass", "Ruler").forEach { rule.tool(it).assertIsNotSelected() }
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Units").assertExists()
    }

    @Test
    fun bottomBarSettingsSavedDiagnosticsAndBack() {
        val scenario = launch()
        rule.tool("Compass").performClick()
        rule.tool("Compass").assertIsSelected()
        rule.tool("Level").assertIsNotSelected()
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Saved measurements").performScrollTo().performClick()
        rule.onNodeWithText("No saved measurements yet").assertExists()
        // System back from saved returns to settings, where Tracking diagnostics is listed but
        // Open diagnostics appears only after it is clicked.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("Open diagnostics").assertDoesNotExist()
        rule.onNodeWithText("Tracking diagnostics").performScrollTo().performClick()
        rule.onNodeWithText("Open diagnostics").performScrollTo().performClick()
        rule.onNodeWithText("Reset tracking").assertExists()
        // The two Back clicks leave diagnostics and then settings, landing on the compass tab
        // again.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.tool("Compass").assertIsSelected()
        // The tab switch stays on the back stack, so one system back goes from compass to level
        // and the next one finishes the activity.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.tool("Level").assertIsSelected()
        scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }

    @Test
    fun settingsReachEveryScreenAndPersist() {
        val scenario = launch()
        val model = scenario.model
        rule.onNodeWithContentDescription("Settings").performClick()
        // Fractional inches is disabled while units are metric and becomes usable once Imperial is
        // on.
        rule.onNodeWithText("Fractional inches").assertIsNotEnabled()
        rule.onNodeWithText("Imperial units").performClick()
        rule.onNodeWithText("Imperial units").assertIsOn()
        rule.onNodeWithText("Fractional inches").assertIsEnabled().performClick()
        // Each of the three switches is toggled once, and haptics starts on, so this click turns
        // it off.
        listOf("Use true north", "Haptic feedback", "Keep screen on").forEach { rule.onNodeWithText(it).performScrollTo().performClick() }
        rule.onNodeWithText("Haptic feedback").assertIsOff()
        // One switch click changes the unit system in the ruler, AR, level and saved states alike.
        assertEquals(UnitSystem.Imperial, model._ruler.value.unitSystem)
        assertEquals(UnitSystem.Imperial, model._ar.value.unitSystem)
        assertEquals(UnitSystem.Imperial, model._level.value.unitSystem)
        assertEquals(UnitSystem.Imperial, model._saved.value.unitSystem)
        assertTrue(model._compass.value.useTrueNorth)

        // Keep screen on holds only while a measuring tool is shown.
        scenario.onActivity { assertEquals(0, it.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
        rule.onNodeWithContentDescription("Back").performClick()
        // Waits for the UI to settle before the flag is checked again, now that a tool page is
        // showing.
        rule.waitForIdle()
        scenario.onActivity { assertTrue(it.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0) }

        // A new view model built from the app reads back the persisted values, so the settings
        // outlived the first model.
        val restarted = MeasureViewModel(app)._settings.value
        assertEquals(UnitSystem.Imperial, restarted.unitSystem)
        assertTrue(restarted.useFractionalInches && restarted.useTrueNorth && restarted.keepScreenOn)
        assertFalse(restarted.hapticsEnabled)
    }
}
