package com.calrivik.measure.ui.pages

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import com.calrivik.measure.ui.SettingsUiState

/** The trailing content of the Settings "Level" calibration row. */
class LevelCalibrationTrailing(private val state: SettingsUiState, private val classId: Byte) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        (trailing as ComposableLambda).invoke(state.levelCalibrated, composer, 0)
    }
}

/** "Clear" while a calibration is stored; nothing otherwise. */
private val trailing: @Composable (Boolean) -> Unit = { calibrated -> if (calibrated) Text("Clear") }
