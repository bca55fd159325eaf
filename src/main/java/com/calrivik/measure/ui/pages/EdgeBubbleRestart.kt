/*
 * Re-invokes EdgeBubble with the stored tilt, size and modifier on the given GapComposer, passing
 * updateChangedFlags(1) rather than the received changed value.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class EdgeBubbleRestart(private val tilt: Double, private val size: Float,
                        private val modifier: Modifier, changed: Int, ) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, changed: Int) {
        EdgeBubble(tilt, size, modifier, composer, updateChangedFlags(1))
    }
}
