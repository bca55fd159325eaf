package com.calrivik.measure.ui.pages;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * The effect that keeps an entry's content key in the set of keys in composition while the entry
 * is shown.
 */
public final class EntryCompositionEffect implements Function1 {
    public final Set backStackKeys;
    public final Object contentKey;
    public final Set compositionKeys;
    public final MutableState state;

    public EntryCompositionEffect(Set backStackKeys, Object contentKey, Set compositionKeys, MutableState state) {
        this.backStackKeys = backStackKeys;
        this.contentKey = contentKey;
        this.compositionKeys = compositionKeys;
        this.state = state;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object scope) {
        compositionKeys.add(contentKey);
        return (DisposableEffectResult) () -> compositionKeys.remove(contentKey);
    }
}
