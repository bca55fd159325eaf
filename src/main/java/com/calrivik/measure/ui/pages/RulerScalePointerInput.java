/*
 * Pointer input handler whose behaviour depends on classId. Id 0 runs drag detection and feeds
 * drag events to a marker callback. Any other id treats the stored object as an overscroll effect
 * and runs its handler once per gesture. Both branches return the coroutine-suspended marker when
 * the awaited call suspends, and Unit otherwise.
 */
package com.calrivik.measure.ui.pages;

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

public final class RulerScalePointerInput implements PointerInputEventHandler {
    public final byte classId;
    public final Object onMarkerChange;

    public RulerScalePointerInput(Object onMarkerChange, byte classId) {
        this.classId = classId;
        this.onMarkerChange = onMarkerChange;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        byte id = this.classId;
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object obj = this.onMarkerChange;
        switch (id) {
            case 0:
                // drag gestures report the marker position
                Function1 markerChange = (Function1) obj;
                // The drag handler receives both the marker callback and the pointer scope, so it
                // can turn pointer positions into marker values.
                RulerMarkerDrag onDrag = new RulerMarkerDrag(markerChange, pointerInputScope, (byte) 9);
                DragEventCallback defaultDragStart = new DragEventCallback((byte) 12);
                DragDefaultCallback defaultDragEnd = new DragDefaultCallback((byte) 14);
                DragDefaultCallback onDragCancel = new DragDefaultCallback((byte) 15);
                // The start and end callbacks each wrap a default callback built just above them.
                DragStartCallback onDragStart = new DragStartCallback(defaultDragStart);
                DragEventCallback onDragEnd = new DragEventCallback(defaultDragEnd, (byte) 11);
                DragDefaultCallback shouldAwaitTouchSlop = new DragDefaultCallback((byte) 13);
                // The null second argument is passed through as is to detectDragGestures.
                Object dragResult = DragGestureDetectorKt.detectDragGestures(pointerInputScope, null, onDragStart, onDragEnd, onDragCancel, shouldAwaitTouchSlop, onDrag, continuation);
                if (dragResult != coroutineSingletons) {
                    dragResult = unit;
                }
                // Only the suspended marker is passed back up, so the coroutine can resume later.
                // Any finished result is reported as Unit.
                return dragResult == coroutineSingletons ? dragResult : unit;
            default:
                // For any non-zero id, the stored object must be an
                // AndroidEdgeEffectOverscrollEffect, or the cast throws.
                AndroidEdgeEffectOverscrollEffect overscrollEffect = (AndroidEdgeEffectOverscrollEffect) obj;
                AndroidEdgeEffectOverscrollEffect$pointerInputNode$1$1 gestureHandler = new AndroidEdgeEffectOverscrollEffect$pointerInputNode$1$1(overscrollEffect, null);
                Object overscrollResult = ForEachGestureKt.awaitEachGesture(pointerInputScope, gestureHandler, continuation);
                return overscrollResult == coroutineSingletons ? overscrollResult : unit;
        }
    }
}
