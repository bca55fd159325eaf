/*
 * Renders one entry of a lazy list of saved measurements by index, passing the item with the
 * shared SavedUiState and MeasureViewModel to SavedMeasurementRow. It first folds into the changed
 * bits whether the item scope and the index differ from the last composition, and skips the group
 * when the composer allows. A null entry opens a replace group and throws NullPointerException
 * instead of drawing.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.SavedUiState

class SavedMeasurementItem(
    private val items: List<*>,
    private val state: SavedUiState,
    private val model: MeasureViewModel,
) : Function4<LazyItemScopeImpl, Int, GapComposer, Int, Any?> {
    override fun invoke(scope: LazyItemScopeImpl, index: Int, composer: GapComposer, changed: Int): Any? {
        var flags = changed
        // The scope is compared only when the caller left bits 6 clear: 4 is added if it changed,
        // 2 if not. The index bits (48) get 32 or 16 the same way.
        if ((changed and 6) == 0) flags = changed or if (composer.changed(scope)) 4 else 2
        if ((changed and 48) == 0) flags = flags or if (composer.changed(index)) 32 else 16

        // Example: `changed` = 128 with an unchanged scope and index gives flags 128|2|16 = 146,
        // so the masked test is false. With `changed` = 0, flags is 18 and the test is true.
        if (!composer.shouldExecute(flags and 1, (flags and 0x93) != 146)) {
            composer.skipToGroupEnd()
            // The skip path returns Unit, while a drawn row returns null.
            return Unit
        }
        // `items` is List<*>, so entries may be null, and an index outside the list throws
        // IndexOutOfBoundsException on this read.
        if (items[index] == null) {
            composer.startReplaceGroup(1469102374)
            throw NullPointerException()
        }
        SavedMeasurementRow(items[index]!!, state, model, composer)
        return null
    }

}
