/*
 * Composes one settings IconButton inside a row, wiring the stored onClick to the icon content
 * picked by classId.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.GapComposer
import com.calrivik.library.ui.IconButton

class ToolSettingsAction(private val onClick: () -> Unit, private val classId: Byte, ) : (RowScope, GapComposer, Int) -> Unit {
    override fun invoke(
        rowScope: RowScope,
        composer: GapComposer,
        changed: Int,
    ) {
        // The changed bits and the composer together decide whether to compose; if not,
        // skipToGroupEnd keeps the earlier button and the icon lookup is not done at all.
        if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            // classId picks the button content; any id above 2 uses rulerSettingsIcon.
            val param = when (classId) {
                0.toByte() -> levelSettingsIcon

                1.toByte() -> arMeasureSettingsIcon

                2.toByte() -> compassSettingsIcon

                else -> rulerSettingsIcon
            }
            // The same onClick reaches every variant, so classId changes only what the button
            // shows, never what a press does.
            IconButton(onClick, null, false, null, param, composer, 24576)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
