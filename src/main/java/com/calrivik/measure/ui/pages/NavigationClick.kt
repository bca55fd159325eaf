/*
 * Turns a click into a back-stack change: ids 0 to 3 push Settings, 6 pushes Diagnostics, 7 pushes
 * Saved, and 4, 5 and any other id pop the top entry.
 */
package com.calrivik.measure.ui.pages

import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.Route

// One class serves several click handlers; classId picks which one runs.
class NavigationClick(private val stack: NavBackStack, private val classId: Byte, ) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0.toByte() -> stack.add(Route.Settings)
            1.toByte() -> stack.add(Route.Settings)
            2.toByte() -> stack.add(Route.Settings)
            3.toByte() -> stack.add(Route.Settings)
            4.toByte(), 5.toByte() -> {
                val backend = stack.backend
                // The pop is skipped on an empty backend, so a back click with nothing stacked
                // does nothing instead of throwing.
                if (!backend.isEmpty()) {
                    backend.removeAt(backend.size - 1)
                }
            }
            6.toByte() -> stack.add(Route.Diagnostics)
            7.toByte() -> stack.add(Route.Saved)
            else -> {
                val backend = stack.backend
                if (!backend.isEmpty()) {
                    backend.removeAt(backend.size - 1)
                }
            }
        }
    }
}
