package com.calrivik.measure.domain

import com.calrivik.measure.data.model.UnitSystem
import kotlin.math.roundToLong

/**
 * The one formatter of lengths for the ruler, the AR readout and the saved list: centimetres below
 * a metre and metres above under metric; inches below a foot and feet and inches above under
 * imperial, in hundredths or, with fractional inches, in sixteenths (3/16" rather than 0.19").
 */
object LengthFormat {
    private const val METRES_PER_INCH = 0.0254
    private const val SQUARE_METRES_PER_SQUARE_FOOT = 0.09290304

    fun length(metres: Double, units: UnitSystem, fractionalInches: Boolean): String {
        if (units == UnitSystem.Metric) {
            return if (metres < 1.0) String.format("%.1f cm", metres * 100) else String.format("%.2f m", metres)
        }
        val inches = metres / METRES_PER_INCH
        val steps = if (fractionalInches) 16 else 100
        val total = (inches * steps).roundToLong()
        val feet = total / (12 * steps)
        val rest = total % (12 * steps)
        val inchText = if (fractionalInches) sixteenths(rest) else String.format("%.2f\"", rest / 100.0)
        return if (feet == 0L) inchText else "$feet' $inchText"
    }

    fun area(squareMetres: Double, units: UnitSystem): String =
        if (units == UnitSystem.Metric) String.format("%.2f m²", squareMetres)
        else String.format("%.2f ft²", squareMetres / SQUARE_METRES_PER_SQUARE_FOOT)

    private fun sixteenths(count: Long): String {
        val whole = count / 16
        var numerator = count % 16
        var denominator = 16L
        while (numerator != 0L && numerator % 2 == 0L) {
            numerator /= 2
            denominator /= 2
        }
        return when {
            numerator == 0L -> "$whole\""
            whole == 0L -> "$numerator/$denominator\""
            else -> "$whole $numerator/$denominator\""
        }
    }
}
