package com.calrivik.measure.data.model

/** How well the tracking engine follows the camera; MainActivityLambda maps its codes to these. */
enum class TrackingQuality(val label: String) {
    Initialising("Initialising…"),
    Limited("Limited tracking"),
    Good("Tracking"),
    Lost("Tracking lost"),
}
