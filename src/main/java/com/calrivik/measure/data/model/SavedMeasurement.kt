package com.calrivik.measure.data.model

/** One saved measurement: a distance, or an area with its perimeter; lengths in metres. */
data class SavedMeasurement(
    val savedAtMillis: Long,
    val distanceM: Double?,
    val areaM2: Double?,
    val perimeterM: Double?,
) {
    /** One line of the saved list in SharedPreferences. */
    fun encode(): String = listOf(savedAtMillis, distanceM, areaM2, perimeterM).joinToString(";")

    companion object {
        fun decode(line: String): SavedMeasurement {
            val parts = line.split(";")
            return SavedMeasurement(parts[0].toLong(), parts[1].toDoubleOrNull(), parts[2].toDoubleOrNull(), parts[3].toDoubleOrNull())
        }
    }
}
