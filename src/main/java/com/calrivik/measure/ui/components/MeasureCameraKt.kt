package com.calrivik.measure.ui.components

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.calrivik.library.ui.composeWith
import com.calrivik.measure.domain.MeasureNative
import com.calrivik.measure.domain.sensor.ImuRecorder
import com.calrivik.measure.ui.pages.SettingsPageCalls

/**
 * The camera: no camera library is served here, so a plain light placeholder, on which the buttons' words
 * and the overlay read, stands where the preview would be, and a frame loop feeds the engine about 30
 * times a second while it is shown.
 */
@Suppress("UNCHECKED_CAST")
object MeasureCameraKt {
    @JvmStatic
    fun MeasureCamera(
        recorder: ImuRecorder, onFrame: Function2<*, *, *>, onAnalyzed: Function1<*, *>, modifier: Modifier,
        onDiagnostics: Function6<*, *, *, *, *, *, *>, composer: Composer, changed: Int,
    ) = composeWith(composer, 0x3c08, SettingsPageCalls(recorder, onFrame, onAnalyzed, modifier, onDiagnostics, changed, 1)) {
        DisposableEffect(recorder) {
            val loop = FrameLoop(recorder, onFrame as (Int, Boolean) -> Unit, onAnalyzed as (Long) -> Unit,
                onDiagnostics as (Double, Double, Double, Int, Int, Double) -> Unit)
            recorder.start()
            loop.run()
            onDispose {
                loop.stop()
                recorder.stop()
            }
        }
        Box(modifier.background(Color(0xFFECEFF1)), contentAlignment = Alignment.Center) { Text("Camera preview", color = Color(0xFF263238)) }
    }
}

/** Each frame: the engine tracks it, then onFrame, onAnalyzed and, every tenth frame, onDiagnostics report. */
private class FrameLoop(
    private val recorder: ImuRecorder,
    private val onFrame: (Int, Boolean) -> Unit,
    private val onAnalyzed: (Long) -> Unit,
    private val onDiagnostics: (Double, Double, Double, Int, Int, Double) -> Unit,
) : Runnable {
    private val handler = Handler(Looper.getMainLooper())
    private var frames = 0
    private var firstNanos = 0L

    override fun run() {
        val now = SystemClock.elapsedRealtimeNanos()
        if (frames++ == 0) firstNanos = now
        onFrame(MeasureNative.processFrame(now), MeasureNative.hasPlane())
        onAnalyzed(now)
        if (frames % 10 == 0) {
            val imuNanos = MeasureNative.lastImuNanos()
            onDiagnostics(
                (frames - 1) * 1e9 / (now - firstNanos), if (imuNanos == 0L) 0.0 else (now - imuNanos) / 1e6, recorder.rateHz,
                MeasureNative.featureCount(), MeasureNative.landmarkCount(), MeasureNative.scaleConfidence(),
            )
        }
        handler.postDelayed(this, 33)
    }

    fun stop() = handler.removeCallbacks(this)
}
