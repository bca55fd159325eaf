/*
 * Draws a one-axis spirit level into a DrawScope: a rounded capsule centred vertically, a centre
 * line and ring, then a dot that slides sideways with tiltX. Colours and the tilt are fixed per
 * instance, so each new reading needs a new drawer.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class EdgeBubbleDrawer(private val backgroundColor: Color, private val lineColor: Color,
                       private val tiltX: Double, private val enabled: Boolean,
                       private val dotColor: Color, ) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val height = scope.size.height
        val width = scope.size.width
        // Capsule height is 40% of the canvas, at least 90 and never taller than the canvas:
        // height 300 gives 120, height 60 gives 60.
        val coerceAtMost = maxOf(90f, height * 0.4f).coerceAtMost(height)
        val capsuleWidth = coerceAtMost
        val left = (height - coerceAtMost) / 2f
        val top = coerceAtMost / 2f
        scope.drawRoundRect(backgroundColor, Offset(0.0f, left), Size(width, capsuleWidth), CornerRadius(top, top), Fill)
        val cx = width / 2f
        val cy = left + top
        scope.drawLine(lineColor, Offset(cx, left), Offset(cx, left + capsuleWidth), 2f)
        val bubbleRadius = capsuleWidth * 0.35f
        scope.drawCircle(lineColor, bubbleRadius * 1.3f, Offset(cx, cy), style = Stroke(2f))
        // Tilt is scaled by 15 and clamped, so ±15 or more pins the dot at an end: width 400,
        // capsule 120 (radius 42) and tiltX 7.5 slide it 0.5 × 158 = 79 right.
        val slide = (cx - bubbleRadius) * (tiltX / 15.0).coerceIn(-1.0, 1.0).toFloat()
        val centerX = cx + slide
        scope.drawCircle(
            if (this.enabled)
                this.dotColor
            else
                this.dotColor.copy(alpha = 0.6f),
            bubbleRadius,
            Offset(centerX, cy)
        )
    }
}
