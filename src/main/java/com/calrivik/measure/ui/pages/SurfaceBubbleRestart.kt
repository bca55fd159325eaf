/*
 * Re-invokes SurfaceBubble with the stored tilt pair and modifier on the given GapComposer,
 * passing updateChangedFlags(1) rather than the received changed value.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SurfaceBubbleRestart(private val tiltX: Double, private val tiltY: Double,
                           private val modifier: Modifier, changed: Int, ) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, changed: Int) {
        SurfaceBubble(tiltX, tiltY, modifier, composer, updateChangedFlags(1))
    }
}
