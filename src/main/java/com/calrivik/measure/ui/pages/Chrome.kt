/*
 * Builds the chrome shared by the measuring pages: a bottom bar over four tools, a tool scaffold
 * with a title, a Settings action and that bar, and a back-arrow scaffold for the secondary pages.
 * ToolScaffold turns a tool index into remembered composable lambdas for the Settings action and
 * the bottom bar, then hands them to MeasureScaffold. MeasureScaffold places the page's own
 * actions before the Settings action. Navigation works on the shared NavBackStack: the bottom bar
 * cuts the stack back to its first entry before pushing the chosen tool.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.calrivik.measure.ui.pages

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.staticCompositionLocalOf
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.Route
import com.calrivik.measure.ui.MeasureViewModel

/** The model, for parts that are not handed it (the bubbles' calibration, the readout's Save). */
val LocalMeasureModel = staticCompositionLocalOf<MeasureViewModel?> { null }

// The Settings icons of the four tools' top bars (ToolSettingsAction ids 0 to 3).
val levelSettingsIcon: @Composable () -> Unit = { Icon(Icons.Filled.Settings, "Settings") }
val arMeasureSettingsIcon: @Composable () -> Unit = { Icon(Icons.Filled.Settings, "Settings") }
val compassSettingsIcon: @Composable () -> Unit = { Icon(Icons.Filled.Settings, "Settings") }
val rulerSettingsIcon: @Composable () -> Unit = { Icon(Icons.Filled.Settings, "Settings") }

// The labels of the AR tool's Undo, Close and Clear buttons.
val undoLabel: @Composable RowScope.() -> Unit = { Text("Undo") }
val closeLabel: @Composable RowScope.() -> Unit = { Text("Close") }
val clearLabel: @Composable RowScope.() -> Unit = { Text("Clear") }

/**
 * One bottom-bar item, pairing the route it opens with its label and icon.
 */
private class Tool(val route: Route, val label: String, val icon: androidx.compose.ui.graphics.vector.ImageVector)

/**
 * List order is the order of the items across the bar.
 */
private val tools = listOf(
    Tool(Route.Level, "Level", Icons.Filled.Menu),
    Tool(Route.ArMeasure, "AR measure", Icons.Filled.Add),
    Tool(Route.Compass, "Compass", Icons.Filled.LocationOn),
    Tool(Route.Ruler, "Ruler", Icons.Filled.Edit),
)

/** The four tools' bar, the current one marked; choosing one shows it above Level, the start route. */
fun MeasureBottomBar(stack: NavBackStack, current: Route, composer: Composer, changed: Int) =
    composeWith(composer, 0x6d42, null) {
        NavigationBar {
            for (tool in tools) {
                // onClick removes every entry above the first, then pushes the tool unless it is
                // Level, so the stack is never more than two deep. For example, [Level, Ruler,
                // Settings] becomes [Level, Compass] when Compass is chosen, and just [Level] when
                // Level is chosen.
                NavigationBarItem(
                    selected = tool.route == current,
                    onClick = {
                        while (stack.backend.size > 1) stack.backend.removeAt(stack.backend.lastIndex)
                        if (tool.route != Route.Level) stack.add(tool.route)
                    },
                    icon = { Icon(tool.icon, null) },
                    label = { Text(tool.label) },
                )
            }
        }
    }

/** A tool's page: its title, the Settings action and the bottom bar. */
@Composable
internal fun ToolScaffold(
    title: String, stack: NavBackStack, tool: Int, actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // The keys 0x7a00 + tool and 0x7b00 + tool give each tool its own remembered lambdas. For
    // example, tool 2 (the compass page) uses 0x7a02 and 0x7b02. The index is also narrowed to a
    // byte for the action, its click and the bar.
    val settingsAction = rememberComposableLambda(0x7a00 + tool, true, ToolSettingsAction(NavigationClick(stack, tool.toByte()), tool.toByte()))
    val bottomBar = rememberComposableLambda(0x7b00 + tool, true, ToolBottomBar(stack, tool.toByte()))
    MeasureScaffold(title, settingsAction, bottomBar, actions, content)
}

/**
 * The page's actions run before settingsAction, so a page's own buttons sit to the left of
 * Settings. Both passed lambdas are invoked with the current composer and changed flags 0.
 */
@Composable
internal fun MeasureScaffold(
    title: String, settingsAction: ComposableLambda, bottomBar: ComposableLambda, actions: @Composable RowScope.() -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) = Scaffold(
    topBar = {
        TopAppBar(title = { Text(title) }, actions = {
            actions()
            settingsAction.invoke(this, currentComposer, 0)
        })
    },
    bottomBar = { bottomBar.invoke(currentComposer, 0) },
    content = content,
)

/** Settings, Saved and Diagnostics: a title with a back action. */
@Composable
internal fun BackScaffold(
    title: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) = Scaffold(
    topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            actions = actions,
        )
    },
    content = content,
)
