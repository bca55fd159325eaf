/*
 * Applies a switch's checked value to the model. One mode sets the AR-enabled flag; the other sets
 * the unit system shared by the settings, ruler, level, AR and saved states, and then persists it.
 */
package com.calrivik.measure.ui.pages

import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.ui.MeasureViewModel

// switch 0 toggles the AR flag; any other value switches the unit system everywhere.
class MeasureSwitchChange(
    val `$model`: MeasureViewModel,
    val switch: Byte,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        when (switch.toInt()) {
            0 -> {
                val enabled: Boolean = checked
                `$model`._ar.value = `$model`._ar.value.copy(arEnabled = enabled)
            }
            else -> {
                val imperial: Boolean = checked
                // true selects Imperial and false selects Metric. The same value then goes into
                // all five state holders, so they all agree on the unit system.
                val system: UnitSystem = if (imperial) UnitSystem.Imperial else UnitSystem.Metric
                `$model`._settings.value = `$model`._settings.value.copy(unitSystem = system)
                `$model`._ruler.value = `$model`._ruler.value.copy(unitSystem = system)
                `$model`._level.value = `$model`._level.value.copy(unitSystem = system)
                `$model`._ar.value = `$model`._ar.value.copy(unitSystem = system)
                `$model`._saved.value = `$model`._saved.value.copy(unitSystem = system)
                // Written after the in-memory states are updated. The stored boolean is true only
                // for Imperial, so checking the switch stores true.
                `$model`.persistBoolean("measure_imperial", system == UnitSystem.Imperial)
            }
        }
    }
}
