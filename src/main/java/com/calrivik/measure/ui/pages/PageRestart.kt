/*
 * Re-runs one page composable with the stored back stack and view model on the given composer.
 * classId picks the page, with ids 0 to 5 each naming one and any other id falling back to
 * DiagnosticsPage. Every branch passes the same flags, so the pages differ only in which function
 * runs.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.ui.MeasureViewModel

class PageRestart(private val stack: NavBackStack, private val model: MeasureViewModel,
                  changed: Int, private val classId: Byte, ) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, changed: Int) {
        when (classId) {
            0.toByte() -> LevelPage(stack, model, composer, updateChangedFlags(65))

            1.toByte() -> ArMeasurePage(stack, model, composer, updateChangedFlags(65))

            2.toByte() -> CompassPage(stack, model, composer, updateChangedFlags(65))

            3.toByte() -> RulerPage(stack, model, composer, updateChangedFlags(65))

            4.toByte() -> SavedMeasurementsPage(stack, model, composer, updateChangedFlags(65))

            5.toByte() -> SettingsPage(stack, model, composer, updateChangedFlags(65))

            else -> DiagnosticsPage(stack, model, composer, updateChangedFlags(65))
        }
    }
}
