/*
 * Packs two unrelated callbacks into one Function2 and picks between them by the classId fixed at
 * construction. The one-argument constructor gives 1, which selects the tracking branch. The
 * two-argument constructor gives 0, which selects the navigation branch. Both branches return
 * Unit.
 */
package com.calrivik.measure

import androidx.compose.runtime.GapComposer
import com.calrivik.measure.ui.pages.Updater
import com.calrivik.measure.data.model.TrackingQuality
import com.calrivik.measure.ui.MeasureViewModel

class MainActivityLambda private constructor(
    private val model: MeasureViewModel,
    private val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    // Tracking callback: maps the tracking code and plane flag into the AR state.
    constructor(model: MeasureViewModel) : this(model, 1.toByte())

    // Recomposes Navigation; the extra argument only selects this variant.
    constructor(model: MeasureViewModel, variant: Int) : this(model, 0.toByte())

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId.toInt()) {
            0 -> {
                val composer = p1 as GapComposer
                Navigation(model, composer, Updater.updateChangedFlags(9))
                Unit
            }
            else -> {
                // The casts throw ClassCastException if the caller passes anything other than an
                // Int and a Boolean.
                val trackingCode = p1 as Int
                val hasPlane = p2 as Boolean
                // For example, code 2 gives Good and 1 gives Limited, while any code outside 1 to
                // 3, such as 0 or -1, falls to Initialising.
                val quality =
                    when (trackingCode) {
                        2 -> TrackingQuality.Good
                        3 -> TrackingQuality.Lost
                        1 -> TrackingQuality.Limited
                        else -> TrackingQuality.Initialising
                    }
                // copy keeps every other field of the current value and writes back a whole new
                // value, so quality and hasPlane change in one assignment.
                model._ar.value = model._ar.value.copy(
                    quality = quality,
                    hasPlane = hasPlane,
                )
                Unit
            }
        }
    }
}
