// The drag callbacks that RulerScalePointerInput hands to detectDragGestures.
package com.calrivik.measure.ui.pages

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/** onDragStart(down, slopChange, overSlop): reports where the drag went down. */
class DragStartCallback(private val onDragStart: Function1<Offset, Unit>) :
    Function3<PointerInputChange, PointerInputChange, Offset, Unit> {
    override fun invoke(down: PointerInputChange, slopChange: PointerInputChange, overSlop: Offset) =
        onDragStart(down.position)
}

/** Without a callback (id 12) a no-op; with one (id 11) it runs that callback and ignores its argument. */
class DragEventCallback(private val callback: Function0<*>?, private val classId: Byte) :
    Function1<Any?, Unit> {
    constructor(classId: Byte) : this(null, classId)

    override fun invoke(ignored: Any?) {
        callback?.invoke()
    }
}

/** The ruler's drag: the marker follows the pointer along the ruler, kept within its length. */
class RulerMarkerDrag(
    private val onMarkerChange: Function1<Float, Unit>,
    private val scope: PointerInputScope,
    private val classId: Byte,
) : Function2<PointerInputChange, Offset, Unit> {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        onMarkerChange(change.position.y.coerceIn(0f, scope.size.height.toFloat()))
    }
}
