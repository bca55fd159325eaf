package com.calrivik.measure.ui.pages;

import kotlin.jvm.functions.Function1;

/** The key of a saved measurement's list item: its text form, which is saveable. */
public final class SavedMeasurementKey implements Function1 {
    @Override
    public Object invoke(Object item) {
        return String.valueOf(item);
    }
}
