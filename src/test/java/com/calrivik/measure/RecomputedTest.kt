/*
 * Calls the view model's companion recomputed directly on built UI states, checking distance, area
 * and perimeter from the anchors alone. The four corners form a rectangle in a tilted plane. The
 * area comes out right only if it is measured in the polygon's own plane: projected onto x–y, it
 * would be 3 × 4 = 12 instead of 4√18 ≈ 16.97.
 */
package com.calrivik.measure

import com.calrivik.measure.data.model.TrackingQuality
import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.domain.Anchor
import com.calrivik.measure.ui.ArMeasureUiState
import com.calrivik.measure.ui.MeasureViewModel.Companion.recomputed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RecomputedTest {
    private fun state(closed: Boolean, vararg points: Anchor) =
        ArMeasureUiState(TrackingQuality.Good, points.toList(), 9.0, 9.0, 9.0, closed, true, UnitSystem.Metric, true)

    // A rectangle in the tilted plane z = x + 1: sides √18 across and 4 along y.
    private val a = Anchor(0.0, 0.0, 1.0)
    private val b = Anchor(3.0, 0.0, 4.0)
    private val c = Anchor(3.0, 4.0, 4.0)
    private val d = Anchor(0.0, 4.0, 1.0)
    /**
     * √18 = 3√2 ≈ 4.243, the length of a→b and of c→d; b→c and d→a are 4.
     */
    private val side = Math.sqrt(18.0)

    @Test
    fun anOpenPathSumsItsSegmentsAndHasNoArea() {
        val s = recomputed(state(false, a, b, c))
        // The open path a→b→c gives √18 + 4.
        assertEquals(side + 4.0, s.distanceM!!, 1e-9)
        assertNull(s.areaM2)
        assertNull(s.perimeterM)
    }

    @Test
    fun aClosedPolygonInAnyPlaneHasItsAreaAndPerimeter() {
        val s = recomputed(state(true, a, b, c, d))
        assertEquals(side * 4.0, s.areaM2!!, 1e-9)
        assertEquals(2 * side + 8.0, s.perimeterM!!, 1e-9)
        // Distance sums only a→b→c→d and leaves out the closing d→a that the perimeter adds.
        assertEquals(2 * side + 4.0, s.distanceM!!, 1e-9)
    }

    @Test
    fun fewerThanThreePointsHaveNoShapeAndFewerThanTwoNoDistance() {
        // Closed with two points still gives a distance but no shape.
        val two = recomputed(state(true, a, b))
        assertEquals(side, two.distanceM!!, 1e-9)
        assertNull(two.areaM2)
        assertNull(two.perimeterM)
        // A single anchor has no distance at all.
        assertNull(recomputed(state(false, a)).distanceM)
    }
}
