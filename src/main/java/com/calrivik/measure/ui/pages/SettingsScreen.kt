/*
 * Shows settings by handing SettingsContent the current settings, the model and three navigation
 * handlers: id 4 pops the back stack, id 7 opens saved measurements and id 6 opens diagnostics.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.ui.MeasureViewModel

fun SettingsPage(stack: NavBackStack, model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e06, PageRestart(stack, model, changed, 5)) {
        LevelPageKt.SettingsContent(
            model._settings.value, model, NavigationClick(stack, 4), NavigationClick(stack, 7), NavigationClick(stack, 6),
            currentComposer, 0,
        )
    }
