/*
 * Writes a Float argument into a shared MutableFloatState. With classId 0 every value is stored as
 * is; with any other id the state takes half the value, but only while it still reads 0.0.
 */
package com.calrivik.measure.ui.pages;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RulerPageFloatStateSetter implements Function1 {
    public final byte classId;
    public final MutableFloatState state;

    public RulerPageFloatStateSetter(MutableFloatState state, byte classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument fails on unboxing, and a non-Float argument fails on the cast.
        float floatValue = ((Float) obj).floatValue();
        switch (classId) {
            case 0:
                state.setFloatValue(floatValue);
                return Unit.INSTANCE;
            default:
                // only initialise once, to half of the reported value
                if (state.getFloatValue() == 0.0f) {
                    // For example, a reported 300.0 stores 150.0, and a later 400.0 is then
                    // ignored. A reported 0.0 stores 0.0, so the next call still initialises.
                    state.setFloatValue(floatValue / 2.0f);
                }
                return Unit.INSTANCE;
        }
    }
}
