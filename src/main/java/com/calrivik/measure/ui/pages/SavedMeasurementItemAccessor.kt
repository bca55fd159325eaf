package com.calrivik.measure.ui.pages

import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda4`

/**
 * Maps a lazy-list index to a value. The key constructor sets kind 0 and the list-only constructor
 * sets kind 1.
 */
class SavedMeasurementItemAccessor private constructor(
    private val kind: Byte,
    private val items: List<*>,
) : Function1<Int, Any?> {

    constructor(key: `SaversKt$$ExternalSyntheticLambda4`, items: List<*>) : this(0, items)

    constructor(items: List<*>) : this(1, items)

    override fun invoke(index: Int): Any? {
        when (kind.toInt()) {
            0 -> {
                return `Key$$ExternalSyntheticOutline0`.`m$1`(items[index])
            }
            else -> {
                // An index outside the list throws IndexOutOfBoundsException here. Otherwise the
                // result is null.
                items[index]
                return null
            }
        }
    }

}
