/*
 * Pointer input handler for the AR overlay. When measuring is allowed it listens for taps and
 * passes each one to an ArOverlayTapCallback built from $onTap and this pointer scope.
 */
package com.calrivik.measure.ui.pages

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class ArOverlayTapHandler(
    val `$measurable`: Boolean,
    val `$onTap`: Function2<*, *, *>,
) : PointerInputEventHandler {
    @Suppress("UNCHECKED_CAST")
    override suspend fun PointerInputScope.invoke() {
        // When not measurable, the handler returns at once and installs no tap detection.
        if (!`$measurable`) {
            return
        }
        detectTapGestures(
            onTap = ArOverlayTapCallback(`$onTap`, this, 1.toByte()) as (Offset) -> Unit,
        )
    }
}
