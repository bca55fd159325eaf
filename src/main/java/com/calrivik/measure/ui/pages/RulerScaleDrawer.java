/*
 * A draw callback for a ruler scale. It first passes the low half of the packed draw size to
 * onWidthChanged. It then converts extent into a tick spacing and stops there if the spacing is
 * too small. Otherwise it draws both edges with drawEdge and finishes with a 3-pixel horizontal
 * line at lineY that spans the full width.
 */
package com.calrivik.measure.ui.pages;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.text.TextMeasurer;

import com.calrivik.measure.data.model.UnitSystem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RulerScaleDrawer implements Function1 {
    public final long color;
    public final float extent;
    public final float lineY;
    public final Function1 onWidthChanged;
    public final long tickColor;
    public final long labelColor;
    public final TextMeasurer textMeasurer;
    public final UnitSystem unitSystem;

    public RulerScaleDrawer(Function1 onWidthChanged, UnitSystem unitSystem, float extent, long color, float lineY, long tickColor, long labelColor, TextMeasurer textMeasurer) {
        super();
        this.onWidthChanged = onWidthChanged;
        this.unitSystem = unitSystem;
        this.extent = extent;
        this.color = color;
        this.lineY = lineY;
        this.tickColor = tickColor;
        this.labelColor = labelColor;
        this.textMeasurer = textMeasurer;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        drawScope.getClass();
        // the packed size holds the width in the high 32 bits and the height in the low 32 bits
        this.onWidthChanged.invoke(Float.valueOf(Float.intBitsToFloat((int) (LevelPageKt.packedSize(drawScope) & 4294967295L))));
        boolean isMetric = this.unitSystem == UnitSystem.Metric;
        float tickSpacing = this.extent;
        if (!isMetric) {
            // millimetres to sixteenths of an inch
            tickSpacing = (tickSpacing * 25.4f) / 16.0f;
        }
        // Every 10th metric tick or 16th imperial tick is major, and every 5th or 8th tick is a
        // mid tick.
        int majorInterval = isMetric ? 10 : 16;
        int midInterval = isMetric ? 5 : 8;
        // A spacing of 0.5 or less would pack ticks closer than half a unit, so the edges and the
        // line are skipped.
        if (tickSpacing <= 0.5f) {
            return Unit.INSTANCE;
        }
        // Both drawEdge calls differ only in the final boolean. Tick length is 24% of the width,
        // so a width of 400 gives 96.
        LevelPageKt.drawEdge(tickSpacing, drawScope, majorInterval, midInterval, Float.intBitsToFloat((int) (LevelPageKt.packedSize(drawScope) >> 32)) * 0.24f, this.tickColor, this.labelColor, isMetric, this.textMeasurer, true);
        LevelPageKt.drawEdge(tickSpacing, drawScope, majorInterval, midInterval, Float.intBitsToFloat((int) (LevelPageKt.packedSize(drawScope) >> 32)) * 0.24f, this.tickColor, this.labelColor, isMetric, this.textMeasurer, false);
        // Offsets pack x in the high 32 bits and y in the low 32 bits, so the line runs from (0,
        // lineY) to (width, lineY).
        LevelPageKt.drawPackedLine(drawScope, this.color, (Float.floatToRawIntBits(this.lineY) & 4294967295L) | (((long) Float.floatToRawIntBits(0.0f)) << 32), (Float.floatToRawIntBits(this.lineY) & 4294967295L) | (((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (LevelPageKt.packedSize(drawScope) >> 32)))) << 32), 3.0f);
        return Unit.INSTANCE;
    }
}
