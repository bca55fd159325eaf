/*
 * Holds the arguments for a ruler scale and, when invoked as a composable lambda, forwards them
 * with the caller's composer to LevelPageKt.RulerScale. The flags passed to the constructor are
 * not stored, and invoke ignores the Integer it receives except to unbox it.
 */
package com.calrivik.measure.ui.pages;

import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;

import com.calrivik.measure.data.model.UnitSystem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RulerScaleContent implements Function2 {
    public final float value;
    public final UnitSystem unitSystem;
    public final float range;
    public final Function1 onMarkerChange;
    public final Function1 onWidthChanged;
    public final Modifier modifier;

    public RulerScaleContent(float value, UnitSystem unitSystem, float range,
                             Function1 onMarkerChange, Function1 onWidthChanged,
                             Modifier modifier, int flags) {
        this.value = value;
        this.unitSystem = unitSystem;
        this.range = range;
        this.onMarkerChange = onMarkerChange;
        this.onWidthChanged = onWidthChanged;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument must be the composer. The second is only checked for null and is
        // otherwise unused.
        GapComposer gapComposer = (GapComposer) p1;
        ((Integer) p2).getClass();

        // The changed flags are rebuilt from a fixed constant on every call, not taken from the
        // second argument.
        int changedFlags = Updater.updateChangedFlags(27649);
        float f = this.value;
        UnitSystem unitSystem = this.unitSystem;
        float f2 = this.range;
        Function1<Float, Unit> onMarkerChange = this.onMarkerChange;
        Function1<Float, Unit> onWidthChanged = this.onWidthChanged;
        Modifier modifier = this.modifier;
        // The captured values are passed in constructor order, with the composer and flags last.
        LevelPageKt.RulerScale(f, unitSystem, f2, onMarkerChange, onWidthChanged, modifier, gapComposer, changedFlags);

        return Unit.INSTANCE;
    }
}
