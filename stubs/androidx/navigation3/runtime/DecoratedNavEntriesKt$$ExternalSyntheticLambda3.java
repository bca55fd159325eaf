package androidx.navigation3.runtime;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for an optimiser lambda class: the effect that keeps an entry's content key in the set
 * of keys in composition while the entry is shown.
 */
public final class DecoratedNavEntriesKt$$ExternalSyntheticLambda3 implements Function1 {
    public final Set backStackKeys;
    public final Object contentKey;
    public final Set compositionKeys;
    public final MutableState state;

    public DecoratedNavEntriesKt$$ExternalSyntheticLambda3(Set backStackKeys, Object contentKey, Set compositionKeys, MutableState state) {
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
