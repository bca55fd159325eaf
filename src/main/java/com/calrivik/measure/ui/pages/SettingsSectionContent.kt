/*
 * Supplies the bodies of the Units, Compass and Calibration settings sections, chosen by kind 0, 1
 * and any other value. Each body reads SettingsUiState and caches a MeasureViewModel callback in
 * the composer's remembered slots, recreating it only when the model instance changes. It then
 * passes value and callback to the shared switch or row composables in IconsKt. In the Units body,
 * the fractional-inches row depends on the current unit system. The Calibration body derives its
 * summary text from whether the level is calibrated and adds a trailing composable built from
 * LevelCalibrationTrailing.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.calrivik.library.ui.IconsKt
import com.calrivik.measure.data.model.UnitSystem
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.SettingsUiState

class SettingsSectionContent(
    private val state: SettingsUiState,
    private val model: MeasureViewModel,
    private val kind: Byte,
) : Function2<GapComposer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, changed: Int) {
        when (kind.toInt()) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Any unit system other than Imperial shows the switch as off.
                    val imperial = state.unitSystem == UnitSystem.Imperial
                    val modelChanged = composer.changedInstance(model)
                    var rememberedValue = composer.rememberedValue()
                    if (modelChanged || rememberedValue === Composer.Empty) {
                        // Unlike the other switches, this callback is a MeasureSwitchChange built
                        // from the model rather than a bound setter.
                        rememberedValue = MeasureSwitchChange(model, 1)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    IconsKt.SettingsSwitchRow("Imperial units", imperial, rememberedValue as (Boolean) -> Unit, null, "Feet and inches instead of metres", false, composer, 24582, 104)
                    val useFractionalInches = state.useFractionalInches
                    // Fractional inches only apply to imperial units
                    val fractionalEnabled = state.unitSystem == UnitSystem.Imperial
                    val modelChanged2 = composer.changedInstance(model)
                    // This second remembered slot is read after the imperial one, so each switch
                    // keeps its own cached callback in a fixed order.
                    var rememberedValue2 = composer.rememberedValue()
                    if (modelChanged2 || rememberedValue2 === Composer.Empty) {
                        rememberedValue2 = model::setUseFractionalInches
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    // The escaped quotes print as inch marks: 3/16" and 0.19".
                    IconsKt.SettingsSwitchRow("Fractional inches", useFractionalInches, rememberedValue2 as (Boolean) -> Unit, null, "Show 3/16\" rather than 0.19\"", fractionalEnabled, composer, 24582, 72)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val useTrueNorth = state.useTrueNorth
                    val modelChanged = composer.changedInstance(model)
                    var rememberedValue = composer.rememberedValue()
                    if (modelChanged || rememberedValue === Composer.Empty) {
                        rememberedValue = model::setUseTrueNorth
                        composer.updateRememberedValue(rememberedValue)
                    }
                    IconsKt.SettingsSwitchRow(
                        "Use true north", useTrueNorth, rememberedValue as (Boolean) -> Unit, null, "Corrects for magnetic declination at your location",
                        false, composer, 24582, 104
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val levelCalibrated = state.levelCalibrated
                    // Trace: calibrated gives 0, which becomes null, so the "raw gravity" text is
                    // skipped and the summary falls back to "Zeroed against a reference surface".
                    // Uncalibrated gives 1, which survives and maps to "Using raw gravity
                    // reading".
                    val summary =
                        (if (levelCalibrated) 0 else 1)
                            .let { if (it == 0) null else it }
                            ?.let { "Using raw gravity reading" }
                            ?: "Zeroed against a reference surface"
                    val modelChanged = composer.changedInstance(model)
                    var rememberedValue = composer.rememberedValue()
                    if (modelChanged || rememberedValue === Composer.Empty) {
                        // The row's callback clears the level calibration rather than setting a
                        // switch value.
                        rememberedValue = model::clearLevelCalibration
                        composer.updateRememberedValue(rememberedValue)
                    }
                    // levelCalibrated goes into the fourth argument, where the other SettingsRow
                    // calls pass false, so that slot follows the calibration state.
                    IconsKt.SettingsRow(
                        "Level",
                        null,
                        summary,
                        levelCalibrated,
                        rememberedValue as () -> Unit,
                        Expect_jvmKt.rememberComposableLambda(-601908818, LevelCalibrationTrailing(state, 15), composer),
                        composer,
                        1572870,
                        34
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

}
