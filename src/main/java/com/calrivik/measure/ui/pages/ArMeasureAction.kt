/*
 * Applies one of the AR page's anchor edits to the model, chosen by switch; the page body creates
 * and remembers one instance per button.
 */
package com.calrivik.measure.ui.pages

import com.calrivik.measure.ui.MeasureViewModel

// switch 0 removes the last anchor, 1 closes the polygon, anything else clears all anchors.
class ArMeasureAction(
    val `$model`: MeasureViewModel,
    val switch: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (switch.toInt()) {
            0 -> {
                val ar = `$model`._ar
                // dropLast on an empty list returns an empty list, so undo with no anchors leaves
                // none and still marks the polygon open.
                val anchors = ar.value.anchors.dropLast(1)
                ar.value = MeasureViewModel.recomputed(ar.value.copy(anchors = anchors, polygonClosed = false))
            }
            1 -> {
                val ar = `$model`._ar
                // With fewer than three anchors the call does nothing. The close button is
                // disabled in that same case.
                if (ar.value.anchors.size >= 3) {
                    ar.value = MeasureViewModel.recomputed(ar.value.copy(polygonClosed = true))
                }
            }
            else -> {
                `$model`.clearAnchors()
            }
        }
    }
}
