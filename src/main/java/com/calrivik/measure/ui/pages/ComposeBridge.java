/*
 * Reaches Compose and Navigation 3 functions through the JVM forms they compile to, which take a
 * Composer and changed flags as extra arguments. Each method forwards directly, fixing some
 * arguments on the way: the scroll state starts at 0, the composable lambda is tracked, and the
 * effect and the scroll state get changed flags 0. The navEntry method rebuilds an entry around
 * new content.
 */
package com.calrivik.measure.ui.pages;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.navigation3.runtime.NavEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Calls into library composables by their JVM names, with an explicit composer, for the shims in
 * ComposeShims.kt: Kotlin cannot hand a composer to a library composable.
 */
final class ComposeBridge {
    private ComposeBridge() {}

    static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    static Modifier align(Alignment alignment) {
        return BoxScopeInstance.INSTANCE.align(Modifier.Companion, alignment);
    }

    static ScrollState rememberScrollState(Composer composer) {
        // The arguments are initial value 0, changed 0 and a default mask of 1. The mask marks the
        // first parameter as defaulted.
        return androidx.compose.foundation.ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    static ComposableLambda rememberComposableLambda(int key, Object block, Composer composer) {
        // The true argument makes the lambda tracked, so reading it inside composition registers a
        // dependency.
        return androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }

    @SuppressWarnings("unchecked")
    static void disposableEffect(Object key, Function1 effect, Composer composer) {
        androidx.compose.runtime.EffectsKt.DisposableEffect(key, effect, composer, 0);
    }

    @SuppressWarnings("unchecked")
    static NavEntry navEntry(NavEntry entry, Object content) {
        // The content must be a Function3, which is NavEntry's content type; any other object
        // fails the cast here.
        return new NavEntry(entry, (Function3) content);
    }

    static void content(NavEntry entry, Composer composer, int changed) {
        // The composer and changed flags go straight through to the entry's Content.
        entry.Content(composer, changed);
    }
}
