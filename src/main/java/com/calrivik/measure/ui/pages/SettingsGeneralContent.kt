/*
 * Draws the rows of two settings sections, with `kind` choosing which. Kind 0 gives haptics and
 * keep-screen-on switches plus a saved-measurements link. Any other value gives a diagnostics
 * switch plus, while diagnostics are on, an "Open diagnostics" link. Each switch reads its value
 * from SettingsUiState and writes through a setter bound to MeasureViewModel, cached in the
 * composer's remembered slots so the same function object survives recompositions. Both links call
 * onSavedClick, which holds whatever callback the caller passed in.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.calrivik.library.ui.IconsKt
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.SettingsUiState

class SettingsGeneralContent(
    private val state: SettingsUiState,
    private val model: MeasureViewModel,
    private val onSavedClick: () -> Unit,
    private val kind: Byte,
) : Function2<GapComposer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, changed: Int) {
        when (kind.toInt()) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val hapticsEnabled = state.hapticsEnabled
                    // The bound reference is rebuilt only when a different model instance arrives
                    // or the slot is still Composer.Empty on first composition; otherwise the
                    // stored one is reused.
                    val modelChanged = composer.changedInstance(model)
                    // Each switch consumes one remembered slot in call order, haptics first and
                    // keep-screen-on second.
                    var rememberedValue = composer.rememberedValue()
                    if (modelChanged || rememberedValue === Composer.Empty) {
                        rememberedValue = model::setHapticsEnabled
                        composer.updateRememberedValue(rememberedValue)
                    }
                    IconsKt.SettingsSwitchRow(
                        "Haptic feedback", hapticsEnabled, rememberedValue as (Boolean) -> Unit, null, null, false,
                        composer, 6, 120
                    )
                    val keepScreenOn = state.keepScreenOn
                    val modelChanged2 = composer.changedInstance(model)
                    var rememberedValue2 = composer.rememberedValue()
                    if (modelChanged2 || rememberedValue2 === Composer.Empty) {
                        rememberedValue2 = model::setKeepScreenOn
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    // Unlike the haptics row, this one passes a subtitle string in the fifth
                    // argument, with different trailing flag values.
                    IconsKt.SettingsSwitchRow("Keep screen on", keepScreenOn, rememberedValue2 as (Boolean) -> Unit, null, "While a measuring tool is open", false, composer, 24582, 104)
                    // The saved-measurements link has no switch and receives onSavedClick as its
                    // callback.
                    IconsKt.SettingsRow(
                        "Saved measurements",
                        null, null, false, onSavedClick, null, composer, 6, 110
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val showDiagnostics = state.showDiagnostics
                    val modelChanged = composer.changedInstance(model)
                    var rememberedValue = composer.rememberedValue()
                    if (modelChanged || rememberedValue === Composer.Empty) {
                        rememberedValue = model::setShowDiagnostics
                        composer.updateRememberedValue(rememberedValue)
                    }
                    IconsKt.SettingsSwitchRow(
                        "Tracking diagnostics", showDiagnostics, rememberedValue as (Boolean) -> Unit, null,
                        "Feature counts, IMU rate and clock skew", false, composer, 24582, 104
                    )
                    // The two branches open replace groups under different keys, and each closes
                    // with end(false). Toggling showDiagnostics therefore swaps groups instead of
                    // reusing the link row's slots for the empty branch.
                    if (state.showDiagnostics) {
                        composer.startReplaceGroup(1241802480)
                        // In the Advanced section, this field holds the onAdvancedClick supplied
                        // by SettingsScreenContent, despite its name.
                        IconsKt.SettingsRow("Open diagnostics", null, null, false, onSavedClick, null, composer, 6, 110)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1241906268)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }

}
