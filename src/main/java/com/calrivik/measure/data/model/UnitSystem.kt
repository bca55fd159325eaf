/*
 * Picks metric or imperial formatting for lengths and areas.
 */
package com.calrivik.measure.data.model

enum class UnitSystem { Metric, Imperial }
