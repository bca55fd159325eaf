package com.calrivik.measure.ui.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A default drag callback: id 13 answers true (wait for touch slop); any other id does nothing. */
public final class DragDefaultCallback implements Function0 {
    public final byte classId;

    public DragDefaultCallback(byte classId) {
        this.classId = classId;
    }

    @Override
    public Object invoke() {
        return classId == 13 ? Boolean.TRUE : Unit.INSTANCE;
    }
}
