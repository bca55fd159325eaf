/*
 * Calls ReadoutCard again for the captured AR state using the composer it is invoked with.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import com.calrivik.measure.ui.ArMeasureUiState

class ReadoutCardRestart(
    val `$state`: ArMeasureUiState,
    changed: Int,
    val switch: Byte,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        composer: GapComposer,
        changed: Int,
    ) {
        when (switch.toInt()) {
            // Both branches pass the same flags derived from 9, whatever changed value arrives.
            0 -> ReadoutCard(state = `$state`, composer, Updater.updateChangedFlags(9))
            else -> ReadoutCard(state = `$state`, composer, Updater.updateChangedFlags(9))
        }
    }
}
