package com.calrivik.measure.ui.pages

import androidx.compose.runtime.MutableLongState

/** Long callback that writes each reported value into a snapshot long state. */
class ArMeasurePageLongStateSetter(private val state: MutableLongState, private val classId: Byte) : (Long) -> Unit {
    override fun invoke(value: Long) {
        state.longValue = value
    }
}
