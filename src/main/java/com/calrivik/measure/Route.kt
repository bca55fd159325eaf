package com.calrivik.measure

/** The app's pages; Level is the start route. */
sealed interface Route {
    data object Level : Route
    data object ArMeasure : Route
    data object Compass : Route
    data object Ruler : Route
    data object Settings : Route
    data object Saved : Route
    data object Diagnostics : Route
}
