/*
 * Maps a list index to a value. Built with a SavedMeasurementKey, it returns the item's string
 * form; built from the list alone, it reads the item and returns null.
 */
package com.calrivik.measure.ui.pages

class SavedMeasurementItemAccessor private constructor(
    private val kind: Byte,
    private val items: List<*>,
) : Function1<Int, Any?> {

    constructor(key: SavedMeasurementKey, items: List<*>) : this(0, items)

    constructor(items: List<*>) : this(1, items)

    override fun invoke(index: Int): Any? {
        when (kind.toInt()) {
            0 -> {
                // Kotlin's toString on a null entry yields "null", so null items still produce a
                // string.
                return items[index].toString()
            }
            else -> {
                // The read still happens, so an index outside the list throws
                // IndexOutOfBoundsException just as in kind 0.
                items[index]
                return null
            }
        }
    }

}
