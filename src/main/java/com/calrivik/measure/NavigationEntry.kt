/*
 * Renders one navigation destination per instance, with classId choosing the page: 0 Settings, 1
 * Diagnostics, 2 Compass, 3 Level, 4 Ruler, 5 ArMeasure, and any other value Saved. Every branch
 * follows the same steps. It asks composer.shouldExecute whether to run, casts scope.obj to the
 * matching Route subtype, and calls the page inside a replace group with its own key. Otherwise it
 * skips to the group end. The route parameter is never read, so the destination comes only from
 * classId and scope.obj.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure

import androidx.compose.runtime.GapComposer
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.pages.ArMeasurePage
import com.calrivik.measure.ui.pages.CompassPage
import com.calrivik.measure.ui.pages.DiagnosticsPage
import com.calrivik.measure.ui.pages.LevelPage
import com.calrivik.measure.ui.pages.RulerPage
import com.calrivik.measure.ui.pages.SavedMeasurementsPage
import com.calrivik.measure.ui.pages.SettingsPage

class NavigationEntry(
    private val scope: EntryProviderScope,
    private val backStack: NavBackStack,
    private val viewModel: MeasureViewModel,
    private val classId: Byte,
) : Function3<Route, GapComposer, Int, Unit> {

    override fun invoke(
        route: Route,
        composer: GapComposer,
        changed: Int,
    ) {
        when (classId.toInt()) {
            0 -> {
                // The first argument is the low bit of changed. The second is false only when bit
                // 4 is set and bit 0 is clear. For example, changed = 16 passes 0 and false, while
                // changed = 17 passes 1 and true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The cast result is discarded, so its only effect is to throw
                    // ClassCastException when scope.obj does not match this classId, before
                    // anything is composed.
                    scope.obj as Route.Settings
                    // Each branch uses a different group key, so the pages' groups stay apart.
                    // startReplaceGroup and endReplaceGroup must stay paired around the page call.
                    composer.startReplaceGroup(29651645)
                    // Every page gets the same back stack and view model, and every branch passes
                    // the same trailing 64.
                    SettingsPage(backStack, viewModel, composer, 64)
                    composer.endReplaceGroup()
                } else {
                    // When shouldExecute returns false, this skips the group's content instead of
                    // calling the page again.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    scope.obj as Route.Diagnostics
                    composer.startReplaceGroup(1148411982)
                    DiagnosticsPage(backStack, viewModel, composer, 64)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    scope.obj as Route.Compass
                    composer.startReplaceGroup(-862869060)
                    CompassPage(backStack, viewModel, composer, 64)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    scope.obj as Route.Level
                    composer.startReplaceGroup(-951251289)
                    LevelPage(backStack, viewModel, composer, 64)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    scope.obj as Route.Ruler
                    composer.startReplaceGroup(-2012415078)
                    RulerPage(backStack, viewModel, composer, 64)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    scope.obj as Route.ArMeasure
                    composer.startReplaceGroup(-1193392242)
                    ArMeasurePage(backStack, viewModel, composer, 64)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId outside 0 to 5, including negative bytes, reaches this Saved branch.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    scope.obj as Route.Saved
                    composer.startReplaceGroup(197379361)
                    SavedMeasurementsPage(backStack, viewModel, composer, 64)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
