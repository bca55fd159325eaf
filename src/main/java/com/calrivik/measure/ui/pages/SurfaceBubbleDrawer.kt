/*
 * Draws a two-axis bubble level: a filled disc with a rim, a centre ring and a crosshair, then a
 * dot placed by tiltX and tiltY. Each tilt is scaled by 15 and clamped, and the dot's travel is
 * limited so it stays inside the disc.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.hypot

class SurfaceBubbleDrawer(private val backgroundColor: Color, private val lineColor: Color,
                          private val tiltX: Double, private val tiltY: Double,
                          private val enabled: Boolean, private val dotColor: Color, ) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val center = scope.size
        val minDimension = center.minDimension / 2f
        val size = scope.size
        val center1 = size.width / 2f
        val size1 = scope.size
        val offset = Offset(center1, size1.height / 2f)
        // Dot radius is 18% of the disc radius, capped at 44; a disc radius of 200 gives 36.
        val minDimension1 = minOf(minDimension * 0.18f, 44f)
        scope.drawCircle(backgroundColor, minDimension, offset)
        scope.drawCircle(lineColor, minDimension, offset, style = Stroke(2f))
        scope.drawCircle(lineColor, minDimension1 * 1.35f, offset, style = Stroke(2f))
        val x = offset.x
        val y = offset.y
        scope.drawLine(lineColor, Offset(x - minDimension, y), Offset(x + minDimension, y), 1f)
        val x1 = offset.x
        val y1 = offset.y
        scope.drawLine(lineColor, Offset(x1, y1 - minDimension), Offset(x1, y1 + minDimension), 1f)
        val tiltX = (tiltX / 15.0).coerceIn(-1.0, 1.0).toFloat()
        // Y is negated because canvas y grows downward, so a positive tiltY moves the dot up.
        val tiltY = (-tiltY / 15.0).coerceIn(-1.0, 1.0).toFloat()
        // Bubble distance from the center, limited to the rim.
        val sqrt = hypot(tiltX.toDouble(), tiltY.toDouble()).toFloat().coerceAtMost(1.0f)
        val sqrt2 = hypot(tiltX.toDouble(), tiltY.toDouble()).toFloat()
        // Unit direction of the tilt; with zero tilt the dot stays centred instead of dividing by
        // zero.
        val tiltX1 = if (sqrt2 > 0.0f) tiltX / sqrt2 else 0.0f
        val tiltY1 = if (sqrt2 > 0.0f) tiltY / sqrt2 else 0.0f
        // Travel is scaled by disc radius minus dot radius, so the dot reaches the rim but never
        // crosses it. Tilts (15, 15) clamp to (1, -1), length 1.41 caps to 1, and radius 200 moves
        // the dot about 116 right and 116 up.
        val x2 = offset.x + tiltX1 * sqrt * (minDimension - minDimension1)
        val y2 = offset.y + tiltY1 * sqrt * (minDimension - minDimension1)
        scope.drawCircle(
            if (this.enabled)
                this.dotColor
            else
                this.dotColor.copy(alpha = 0.6f),
            minDimension1,
            Offset(x2, y2)
        )
    }
}
