package androidx.camera.core;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Stand-in (CameraX is not served here) for the one member the app calls: a gesture loop. */
public final class AspectRatio {
    private AspectRatio() {}

    @SuppressWarnings("unchecked")
    public static Object awaitEachGesture(PointerInputScope scope, Function2 block, Continuation continuation) {
        return ForEachGestureKt.awaitEachGesture(scope, block, continuation);
    }
}
