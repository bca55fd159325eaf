/*
 * Wraps one navigation entry so that invoking it draws that entry through a single decorator. The
 * key and the changed flags given to invoke are not read. The decorator's decorate function
 * receives the entry, the composer and changed flags 0, and Unit is returned.
 */
package com.calrivik.measure.ui.pages;

import androidx.compose.runtime.Composer;
import androidx.navigation3.runtime.NavEntry;
import androidx.navigation3.runtime.NavEntryDecorator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** An entry's content as one decorator draws it. */
public final class DecoratedEntryContent implements Function3 {
    public final NavEntryDecorator decorator;
    public final NavEntry entry;
    public final byte classId;

    public DecoratedEntryContent(NavEntryDecorator decorator, NavEntry entry, byte classId) {
        this.decorator = decorator;
        this.entry = entry;
        this.classId = classId;
    }

    @Override
    public Object invoke(Object key, Object composer, Object changed) {
        // Changed flags are always 0 here, whatever the caller passed.
        decorator.getDecorate$navigation3_runtime().invoke(entry, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
