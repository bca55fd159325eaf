/*
 * Emits MeasureBottomBar with the route picked by classId: 0 gives Level, 1 ArMeasure, 2 Compass
 * and any other id Ruler.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.Route

class ToolBottomBar(private val stack: NavBackStack, private val classId: Byte, ) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, changed: Int) {
        val param = when (classId) {
            0.toByte() -> Route.Level

            1.toByte() -> Route.ArMeasure

            2.toByte() -> Route.Compass

            else -> Route.Ruler
        }
        // When the composer finds no reason to run, the group is skipped and the previously
        // composed bar stays as it was.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            com.calrivik.measure.ui.pages.MeasureBottomBar(stack, param, composer, 48)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
