package com.calrivik.measure

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android would, from the manifest's launcher activity, and prints the visible
 * text of its start screen (README: the start command). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<Activity>(intent).use {
            rule.waitForIdle()
            val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            println("Started ${intent.component?.className}; its screen shows:")
            texts.forEach { println("  $it") }
        }
    }
}
