/*
 * Draws the AR overlay onto a canvas in a fixed order. An optional centre crosshair comes first,
 * then segments joining consecutive points, then a closing segment when the state marks the
 * polygon closed. A ringed marker on every point comes last. Because markers are drawn after the
 * lines, they sit on top of them.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.calrivik.measure.ui.ArMeasureUiState

class ArOverlayDrawer(
    val `$crossHair`: Boolean,
    val `$color`: Color,
    val `$points`: List<Offset>,
    val `$state`: ArMeasureUiState,
    val `$fillColor`: Color,
) : Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        if (`$crossHair`) {
            // The crosshair is centred on the canvas; on a 1080 by 1920 surface it sits at (540,
            // 960).
            val cx: Float = scope.size.width / 2f
            val cy: Float = scope.size.height / 2f
            scope.drawCircle(`$color`.copy(alpha = 0.9f), 6f, Offset(cx, cy))
            scope.drawCircle(`$color`.copy(alpha = 0.4f), 22f, Offset(cx, cy), style = Stroke(2f))
        }
        // limit is the last index. With 3 points the loop draws 0 to 1 and 1 to 2; with fewer than
        // 2 points it draws nothing.
        val limit: Int = `$points`.size - 1
        var index: Int = 0
        if (0 < limit) {
            do {
                val from: Int = index++
                scope.drawLine(`$color`, `$points`[from], `$points`[index], 4f)
            }
             while (index < limit)
        }
        if (`$state`.polygonClosed) {
            // With two points a closing line would retrace the single segment, so it is drawn only
            // from three points up.
            if (`$points`.size >= 3) {
                scope.drawLine(`$color`, `$points`.last(), `$points`.first(), 4f)
            }
        }
        for (element in `$points`) {
            // A 12 px disc in the line colour with a 5 px disc of the fill colour inside it, which
            // leaves a ring.
            scope.drawCircle(`$color`, 12f, element)
            scope.drawCircle(`$fillColor`, 5f, element)
        }
    }
}
