/*
 * Checks LengthFormat's text for lengths and areas. Metric switches from centimetres to metres at
 * 1 m, and imperial from inches to feet-and-inches at 12 in. The third argument picks fractional
 * inches over two decimals.
 */
package com.calrivik.measure

import com.calrivik.measure.data.model.UnitSystem.Imperial
import com.calrivik.measure.data.model.UnitSystem.Metric
import com.calrivik.measure.domain.LengthFormat
import org.junit.Assert.assertEquals
import org.junit.Test

class LengthFormatTest {
    private val inch = 0.0254

    @Test
    fun metricIsCentimetresBelowAMetreAndMetresFromIt() {
        // 0.3969 m is 39.69 cm, shown with one decimal; the fractional flag changes nothing in
        // metric.
        assertEquals("39.7 cm", LengthFormat.length(0.3969, Metric, true))
        assertEquals("1.00 m", LengthFormat.length(1.0, Metric, false))
        assertEquals("2.35 m", LengthFormat.length(2.349, Metric, false))
    }

    @Test
    fun imperialIsInchesBelowAFootThenFeetAndInches() {
        // 0.1875 in is exactly 3/16, which prints as 0.19 with decimals.
        assertEquals("0.19\"", LengthFormat.length(0.1875 * inch, Imperial, false))
        assertEquals("3/16\"", LengthFormat.length(0.1875 * inch, Imperial, true))
        assertEquals("4 1/2\"", LengthFormat.length(4.5 * inch, Imperial, true))
        assertEquals("1' 2.25\"", LengthFormat.length(14.25 * inch, Imperial, false))
        assertEquals("1' 2 1/4\"", LengthFormat.length(14.25 * inch, Imperial, true))
    }

    @Test
    fun roundingCarriesIntoTheNextInchAndFoot() {
        // 11.99 in is nearest to 12 in sixteenths, so the carry gives 1 foot 0 inches rather than
        // 11 16/16.
        assertEquals("1' 0\"", LengthFormat.length(11.99 * inch, Imperial, true))
        // The decimal case needs 11.999, because 11.99 would print as it stands.
        assertEquals("1' 0.00\"", LengthFormat.length(11.999 * inch, Imperial, false))
        assertEquals("3\"", LengthFormat.length(2.99 * inch, Imperial, true))
    }

    @Test
    fun areaIsSquareMetresOrSquareFeet() {
        assertEquals("2.00 m²", LengthFormat.area(2.0, Metric))
        // 1 m² ≈ 10.764 ft².
        assertEquals("10.76 ft²", LengthFormat.area(1.0, Imperial))
    }
}
