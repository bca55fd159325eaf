package androidx.compose.ui.text;

import androidx.compose.ui.input.key.Key$$ExternalSyntheticOutline0;

import kotlin.jvm.functions.Function1;

/** Stand-in for an optimiser lambda class: the key of a lazy-list item. */
public final class SaversKt$$ExternalSyntheticLambda4 implements Function1 {
    @Override
    public Object invoke(Object item) {
        return Key$$ExternalSyntheticOutline0.m$1(item);
    }
}
