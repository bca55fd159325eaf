/*
 * Keeps the pages' live state as Compose mutable state, fed by sensor listeners and the native
 * engine, and persists settings, level calibration and saved measurements in one SharedPreferences
 * file. Settings changes go through setting, which updates _settings and then stores the flag.
 * Level samples flow from onGravity into raw and rawOrientation, and updateLevel subtracts the
 * stored offsets. Compass samples combine accelerometer and magnetometer readings with a
 * declination fixed at startCompass. AR anchor changes go through recomputed, and onCleared
 * unregisters the listeners.
 */
package com.calrivik.measure.ui

import android.app.Application
import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.AndroidViewModel
import com.calrivik.measure.data.model.SavedMeasurement
import com.calrivik.measure.data.model.TrackingQuality
import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.domain.Anchor
import com.calrivik.measure.domain.Intrinsics
import com.calrivik.measure.domain.MeasureNative
import com.calrivik.measure.domain.sensor.HeldOrientation
import com.calrivik.measure.domain.sensor.ImuRecorder
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.sqrt

/** Holds every page's state; settings persist in SharedPreferences. */
class MeasureViewModel(application: Application) : AndroidViewModel(application),
    ArMeasureActions, CompassActions, LevelActions, SettingsActions, DiagnosticsActions {

    private val prefs = application.getSharedPreferences("measure", Context.MODE_PRIVATE)
    private val sensors = application.getSystemService(SensorManager::class.java)!!
    /**
     * Read once at construction and copied into the level, ruler, AR and saved states.
     */
    private val units = if (prefs.getBoolean(KEY_IMPERIAL, false)) UnitSystem.Imperial else UnitSystem.Metric

    val _settings = mutableStateOf(
        SettingsUiState(
            units, prefs.getBoolean(KEY_FRACTIONAL, false), prefs.getBoolean(KEY_TRUE_NORTH, false),
            prefs.getBoolean(KEY_LEVEL_CALIBRATED, false), prefs.getBoolean(KEY_DIAGNOSTICS, false),
            prefs.getBoolean(KEY_HAPTICS, true), prefs.getBoolean(KEY_KEEP_SCREEN_ON, false),
        )
    )
    val _level = mutableStateOf(LevelUiState(0.0, 0.0, 0.0, true, HeldOrientation.Flat, 0f, _settings.value.levelCalibrated, units))
    val _compass = mutableStateOf(CompassUiState(0.0, 0.0, 0.0, _settings.value.useTrueNorth, false, SensorManager.SENSOR_STATUS_UNRELIABLE, null, false))
    /**
     * Pixels per millimetre: ydpi is pixels per inch and an inch is 25.4 mm, so 420 dpi gives
     * about 16.5.
     */
    val _ruler = mutableStateOf(RulerUiState(application.resources.displayMetrics.ydpi / 25.4f, units))
    val _ar = mutableStateOf(ArMeasureUiState(TrackingQuality.Initialising, emptyList(), null, null, null, false, false, units, false))
    val _saved = mutableStateOf(SavedUiState(loadSaved(), units))
    val _diagnostics = mutableStateOf(withIntrinsics(DiagnosticsUiState(0, 0, 0.0, 0.0, 0.0, MeasureNative.available, 0.0, Pair(0.0, 0.0), 0, 0.0), MeasureNative.intrinsics()))
    val imuRecorder = ImuRecorder(sensors)

    fun persistBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    // Settings

    override fun setUseFractionalInches(value: Boolean) = setting(KEY_FRACTIONAL, value) { it.copy(useFractionalInches = value) }

    /**
     * The compass state keeps its own useTrueNorth, which shownBearing reads, so both copies are
     * updated.
     */
    override fun setUseTrueNorth(value: Boolean) {
        setting(KEY_TRUE_NORTH, value) { it.copy(useTrueNorth = value) }
        _compass.value = _compass.value.copy(useTrueNorth = value)
    }

    override fun setHapticsEnabled(value: Boolean) = setting(KEY_HAPTICS, value) { it.copy(hapticsEnabled = value) }

    override fun setKeepScreenOn(value: Boolean) = setting(KEY_KEEP_SCREEN_ON, value) { it.copy(keepScreenOn = value) }

    override fun setShowDiagnostics(value: Boolean) = setting(KEY_DIAGNOSTICS, value) { it.copy(showDiagnostics = value) }

    /**
     * Clearing stores zero offsets for all three angles and marks the level uncalibrated.
     */
    override fun clearLevelCalibration() = storeCalibration(0.0, 0.0, 0.0, false)

    /**
     * The state changes first and the flag is written after; value must be the same flag that
     * change sets, because nothing checks the two against each other.
     */
    private fun setting(key: String, value: Boolean, change: (SettingsUiState) -> SettingsUiState) {
        _settings.value = change(_settings.value)
        persistBoolean(key, value)
    }

    // Level

    private var raw = doubleArrayOf(0.0, 0.0, 0.0)
    private var rawOrientation = HeldOrientation.Flat

    private val levelListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) = onGravity(event.values[0], event.values[1], event.values[2])

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    fun startLevel() = listen(levelListener, Sensor.TYPE_ACCELEROMETER)

    fun stopLevel() = sensors.unregisterListener(levelListener)

    /** Gravity in device axes gives pitch, roll, the edge angle and the held orientation. */
    fun onGravity(x: Float, y: Float, z: Float) {
        val g = sqrt(x * x + y * y + z * z)
        // A zero vector has no direction, so the sample is dropped rather than dividing by zero.
        if (g == 0f) return
        // Flat when gravity lies within 45° of the screen normal (0.7071 is cos 45°): (0, 0, 9.81)
        // gives 1.0 and is flat; (0, 9.81, 0) gives 0 and is upright.
        val flat = abs(z) / g > FLAT_COS
        rawOrientation = when {
            flat -> HeldOrientation.Flat
            // Upright, whichever of x and y carries more of gravity picks the orientation; a tie
            // goes to portrait.
            abs(y) >= abs(x) -> if (y > 0) HeldOrientation.Portrait else HeldOrientation.PortraitUpsideDown
            else -> if (x > 0) HeldOrientation.LandscapeLeft else HeldOrientation.LandscapeRight
        }
        // Each upright orientation measures the tilt in the screen plane from its own down edge,
        // so a level edge reads 0°: Portrait with x = 0, y = 9.81 gives atan2(0, 9.81) = 0°, and x
        // = y gives 45°.
        val edge = when (rawOrientation) {
            HeldOrientation.Portrait -> atan2(x, y)
            HeldOrientation.PortraitUpsideDown -> atan2(-x, -y)
            HeldOrientation.LandscapeLeft -> atan2(-y, x)
            HeldOrientation.LandscapeRight -> atan2(y, -x)
            HeldOrientation.Flat -> 0f
        }
        // Pitch comes from y, roll from x, then the edge angle, all in degrees and before
        // calibration; asin(y / g) is 90° when y carries all of g.
        raw = doubleArrayOf(Math.toDegrees(asin(y / g).toDouble()), Math.toDegrees(asin(x / g).toDouble()), Math.toDegrees(edge.toDouble()))
        updateLevel()
    }

    private fun updateLevel() {
        val rotation = when (rawOrientation) {
            HeldOrientation.PortraitUpsideDown -> 180f
            HeldOrientation.LandscapeLeft -> 90f
            HeldOrientation.LandscapeRight -> -90f
            else -> 0f
        }
        // Offsets are read from preferences on each sample, so a stored calibration applies from
        // the next reading on.
        _level.value = _level.value.copy(
            pitchDeg = raw[0] - offset(KEY_PITCH_OFFSET), rollDeg = raw[1] - offset(KEY_ROLL_OFFSET),
            edgeAngleDeg = raw[2] - offset(KEY_EDGE_OFFSET), isFlat = rawOrientation == HeldOrientation.Flat,
            orientation = rawOrientation, uiRotationDeg = rotation, isCalibrated = _settings.value.levelCalibrated,
        )
    }

    /**
     * Offsets are kept as the raw bits of a Double in a Long, as SharedPreferences has no double
     * type; the default 0L decodes to 0.0.
     */
    private fun offset(key: String) = Double.fromBits(prefs.getLong(key, 0L))

    /** Zeroes the level against the surface it lies or stands on now: pitch and roll flat, the edge angle upright. */
    fun calibrateLevel() =
        if (rawOrientation == HeldOrientation.Flat) storeCalibration(raw[0], raw[1], offset(KEY_EDGE_OFFSET), true)
        else storeCalibration(offset(KEY_PITCH_OFFSET), offset(KEY_ROLL_OFFSET), raw[2], true)

    /**
     * calibrateLevel passes the stored values for the pair it is not zeroing, so a flat and an
     * upright calibration each keep the other's offsets. The edit, the flag and an immediate
     * updateLevel follow in that order, so the shown angles change without waiting for a sample.
     */
    private fun storeCalibration(pitch: Double, roll: Double, edge: Double, calibrated: Boolean) {
        prefs.edit().putLong(KEY_PITCH_OFFSET, pitch.toRawBits()).putLong(KEY_ROLL_OFFSET, roll.toRawBits())
            .putLong(KEY_EDGE_OFFSET, edge.toRawBits()).apply()
        setting(KEY_LEVEL_CALIBRATED, calibrated) { it.copy(levelCalibrated = calibrated) }
        updateLevel()
    }

    // Compass

    private val gravity = FloatArray(3)
    private val field = FloatArray(3)
    private var hasGravity = false
    private var hasField = false
    /**
     * Null until startCompass finds a last known location; updateCompass then uses 0° and reports
     * no location.
     */
    private var declination: Float? = null

    private val compassListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // One listener serves both sensors: magnetometer samples also carry their accuracy,
            // and anything else is taken as gravity.
            if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                event.values.copyInto(field, 0, 0, 3)
                hasField = true
                _compass.value = _compass.value.copy(accuracy = event.accuracy)
            } else {
                event.values.copyInto(gravity, 0, 0, 3)
                hasGravity = true
            }
            // Runs on every sample of either sensor, but the bearing only changes once both have
            // arrived.
            updateCompass()
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            if (sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) _compass.value = _compass.value.copy(accuracy = accuracy)
        }
    }

    fun startCompass() {
        // Declination is fixed for the session from the last known fix; a later fix is not used
        // until the next startCompass.
        declination = lastLocation()?.let { GeomagneticField(it.latitude.toFloat(), it.longitude.toFloat(), it.altitude.toFloat(), it.time).declination }
        listen(compassListener, Sensor.TYPE_ACCELEROMETER)
        listen(compassListener, Sensor.TYPE_MAGNETIC_FIELD)
        updateCompass()
    }

    fun stopCompass() = sensors.unregisterListener(compassListener)

    private fun lastLocation(): Location? {
        val locations = getApplication<Application>().getSystemService(LocationManager::class.java)!!
        return try {
            // Providers are tried in this order and the first non-null last fix wins: no GPS fix
            // but a network one gives the network fix.
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
                .firstNotNullOfOrNull { locations.getLastKnownLocation(it) }
        } catch (e: SecurityException) {
            // Without location permission the lookup throws, which leaves declination null.
            null
        }
    }

    private fun updateCompass() {
        val rotation = FloatArray(9)
        // Starts from the previous bearing, so when getRotationMatrix fails (for example in free
        // fall) the reading is kept.
        var magnetic = _compass.value.azimuthMagDeg
        if (hasGravity && hasField && SensorManager.getRotationMatrix(rotation, null, gravity, field)) {
            // Element 0 is the azimuth in radians, between -π and π; normalized maps its degrees
            // into [0, 360).
            val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
            magnetic = normalized(Math.toDegrees(orientation[0].toDouble()))
        }
        val g = sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2])
        // Tilt is the angle between gravity and the screen normal; coerceAtMost keeps acos from a
        // ratio that rounds above 1. (0, 0, 9.81) gives 0° and (0, 9.81, 0) gives 90°, past the
        // 25° warning limit.
        val tilt = if (g == 0f) 0.0 else Math.toDegrees(acos((abs(gravity[2]) / g).coerceAtMost(1f).toDouble()))
        val decl = declination?.toDouble() ?: 0.0
        _compass.value = _compass.value.copy(
            azimuthMagDeg = magnetic, azimuthTrueDeg = normalized(magnetic + decl), declinationDeg = decl,
            hasLocation = declination != null, tiltWarning = hasGravity && tilt > TILT_LIMIT_DEG,
        )
    }

    /** The bearing the compass shows: true with "Use true north", magnetic otherwise. */
    fun shownBearing(state: CompassUiState = _compass.value): Double = if (state.useTrueNorth) state.azimuthTrueDeg else state.azimuthMagDeg

    /** Holds the shown bearing, or releases the one held. */
    fun toggleHold() {
        // Holding copies the bearing shown now, true or magnetic; it does not follow a later
        // change of useTrueNorth.
        val state = _compass.value
        _compass.value = state.copy(heldBearingDeg = if (state.heldBearingDeg == null) shownBearing(state) else null)
    }

    private fun listen(listener: SensorEventListener, type: Int) {
        sensors.getDefaultSensor(type)?.let { sensors.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI) }
    }

    // AR measure

    fun setCameraPermission(granted: Boolean) {
        _ar.value = _ar.value.copy(cameraPermissionGranted = granted)
    }

    /** The overlay's size is the engine's viewport; its intrinsics follow. */
    fun onOverlaySize(size: Any?) {
        val s = size as IntSize
        MeasureNative.setViewport(s.width, s.height)
        // Intrinsics are re-read after each viewport change and copied into the diagnostics state.
        _diagnostics.value = withIntrinsics(_diagnostics.value, MeasureNative.intrinsics())
    }

    /** Hit-tests a viewport point through the engine and adds an anchor there; false when nothing was hit. */
    fun placePoint(point: Offset): Boolean {
        val anchor = MeasureNative.hitTest(point.x, point.y) ?: return false
        // Adding a point reopens any closed shape, so the readout falls back to the path length.
        _ar.value = recomputed(_ar.value.copy(anchors = _ar.value.anchors + anchor, polygonClosed = false))
        return true
    }

    fun screenPoints(state: ArMeasureUiState): List<Offset> = state.anchors.map { MeasureNative.project(it as Anchor) }

    fun clearAnchors() {
        _ar.value = recomputed(_ar.value.copy(anchors = emptyList(), polygonClosed = false))
    }

    /**
     * The engine resets first, then the anchors clear, then quality returns to Initialising and
     * hasPlane to false.
     */
    override fun resetTracking() {
        MeasureNative.reset()
        clearAnchors()
        _ar.value = _ar.value.copy(quality = TrackingQuality.Initialising, hasPlane = false)
    }

    // Saved measurements

    /** Saves what the AR readout shows: the area and perimeter of a closed shape, else the distance. */
    fun saveMeasurement() {
        val ar = _ar.value
        // A closed shape wins: when there is an area, the distance that recomputed also set is not
        // saved.
        val saved = when {
            ar.areaM2 != null -> SavedMeasurement(System.currentTimeMillis(), null, ar.areaM2, ar.perimeterM)
            ar.distanceM != null -> SavedMeasurement(System.currentTimeMillis(), ar.distanceM, null, null)
            else -> return
        }
        // Newest first: the entry is prepended and the whole list is re-encoded as one
        // newline-separated string.
        val list = listOf(saved) + _saved.value.measurements
        prefs.edit().putString(KEY_SAVED, list.joinToString("\n") { (it as SavedMeasurement).encode() }).apply()
        _saved.value = _saved.value.copy(measurements = list)
    }

    /**
     * Blank lines are skipped; a line decode cannot parse throws, and since this runs from the
     * constructor, construction fails.
     */
    private fun loadSaved(): List<SavedMeasurement> =
        prefs.getString(KEY_SAVED, null)?.lines()?.filter { it.isNotBlank() }?.map { SavedMeasurement.decode(it) } ?: emptyList()

    /**
     * Releases the level, compass and IMU sensor registrations when the view model is cleared.
     */
    override fun onCleared() {
        stopLevel()
        stopCompass()
        imuRecorder.stop()
    }

    companion object {
        const val KEY_IMPERIAL = "measure_imperial"
        const val KEY_FRACTIONAL = "measure_fractional_inches"
        const val KEY_TRUE_NORTH = "measure_true_north"
        const val KEY_LEVEL_CALIBRATED = "measure_level_calibrated"
        const val KEY_DIAGNOSTICS = "measure_show_diagnostics"
        const val KEY_HAPTICS = "measure_haptics"
        const val KEY_KEEP_SCREEN_ON = "measure_keep_screen_on"
        private const val KEY_PITCH_OFFSET = "measure_level_pitch_offset"
        private const val KEY_ROLL_OFFSET = "measure_level_roll_offset"
        private const val KEY_EDGE_OFFSET = "measure_level_edge_offset"
        private const val KEY_SAVED = "measure_saved"
        private const val FLAT_COS = 0.7071f
        private const val TILT_LIMIT_DEG = 25.0

        /**
         * Double % keeps the dividend's sign, so adding 360 before the second % maps negatives
         * into [0, 360): -90 gives 270, 370 gives 10.
         */
        private fun normalized(deg: Double): Double = ((deg % 360) + 360) % 360

        /**
         * Rebuilds the diagnostics state, replacing only the two fields filled from k's fx and its
         * (cx, cy) pair.
         */
        private fun withIntrinsics(state: DiagnosticsUiState, k: Intrinsics) = DiagnosticsUiState(
            state.featureCount, state.trackedCount, state.imuRateHz, state.frameRateHz, state.timestampSkewMs,
            state.nativeEngineAvailable, k.fx, Pair(k.cx, k.cy), state.landmarkCount, state.scaleConfidence,
        )

        /** The path through the anchors; for a closed shape of three or more, its area and perimeter too. */
        @JvmStatic
        fun recomputed(state: ArMeasureUiState): ArMeasureUiState {
            val points = state.anchors.map { it as Anchor }
            // Sums the segments between consecutive anchors in order; fewer than two anchors gives
            // null. (0,0,0), (1,0,0), (1,1,0) gives 2.0.
            val path = if (points.size >= 2) points.zipWithNext { a, b -> a.distanceTo(b) }.sum() else null
            // An open path, or a closed one with fewer than three points, clears area and
            // perimeter.
            if (!state.polygonClosed || points.size < 3) return state.copy(distanceM = path, areaM2 = null, perimeterM = null)
            // Sums the cross products of consecutive vertices, wrapping to the first; half that
            // vector's length is the area of a planar polygon in any plane. The unit square
            // (0,0,0), (1,0,0), (1,1,0), (0,1,0) gives (0, 0, 2), so area 1.0.
            var nx = 0.0
            var ny = 0.0
            var nz = 0.0
            for (i in points.indices) {
                val a = points[i]
                val b = points[(i + 1) % points.size]
                nx += a.y * b.z - a.z * b.y
                ny += a.z * b.x - a.x * b.z
                nz += a.x * b.y - a.y * b.x
            }
            // Perimeter adds the closing edge from last to first; path is non-null here because at
            // least three points passed the check above. For the unit square the path is 3.0 and
            // the perimeter 4.0.
            return state.copy(distanceM = path, areaM2 = sqrt(nx * nx + ny * ny + nz * nz) / 2, perimeterM = path!! + points.last().distanceTo(points.first()))
        }
    }
}
