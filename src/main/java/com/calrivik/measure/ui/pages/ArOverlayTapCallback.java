/*
 * Adapts a two-argument tap handler to the one-argument form a pointer callback expects: each call
 * passes the stored scope and the tapped offset to onTap, then returns Unit.
 */
package com.calrivik.measure.ui.pages;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Forwards a tap position, with its scope, to onTap. */
public final class ArOverlayTapCallback implements Function1 {
    public final Function2 onTap;
    public final Object scope;
    public final byte classId;

    public ArOverlayTapCallback(Function2 onTap, Object scope, byte classId) {
        this.onTap = onTap;
        this.scope = scope;
        this.classId = classId;
    }

    @Override
    public Object invoke(Object offset) {
        // The stored scope always goes first and the offset second, the order onTap takes them in.
        onTap.invoke(scope, offset);
        return Unit.INSTANCE;
    }
}
