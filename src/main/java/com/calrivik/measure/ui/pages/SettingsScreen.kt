package com.calrivik.measure.ui.pages

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.ui.MeasureViewModel

fun SettingsPage(stack: NavBackStack, model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x1e06, LevelPageLambda2(stack, model, changed, 5)) {
        LevelPageKt.SettingsContent(
            model._settings.value, model, LevelPageLambda0(stack, 4), LevelPageLambda0(stack, 7), LevelPageLambda0(stack, 6),
            currentComposer, 0,
        )
    }
