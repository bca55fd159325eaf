/*
 * Builds the settings screen body inside padding supplied by its caller: one vertically scrolling
 * column that fills the available size and holds five titled sections separated by dividers. The
 * column's layout node is emitted directly through the composer. It is configured with its measure
 * policy, composition locals, key hash and modifier before any child is composed, and closed with
 * end(true) after the last section. Units, Compass and Calibration content comes from
 * SettingsSectionContent kinds 0 to 2. General and Advanced both use SettingsGeneralContent, with
 * different link callbacks.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import com.calrivik.library.ui.IconsKt
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.SettingsUiState

class SettingsScreenContent(
    private val state: SettingsUiState,
    private val model: MeasureViewModel,
    private val onSavedClick: () -> Unit,
    private val onAdvancedClick: () -> Unit,
) : Function3<PaddingValues, GapComposer, Int, Unit> {
    override fun invoke(padding: PaddingValues, composer: GapComposer, changed: Int) {
        var flags = changed
        // The padding is compared only when the caller left bits 6 clear: 4 marks it changed and 2
        // unchanged.
        if ((flags and 6) == 0) flags = flags or if (composer.changed(padding)) 4 else 2

        // Example: `changed` = 16 with unchanged padding gives flags 18, the masked value equals
        // 18, and the second argument is false. `changed` = 0 gives 2 or 4, so the body is asked
        // to run.
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // The padding sits outside the scroll modifier, so content scrolls within the padded
            // area, and the scroll state is remembered across recompositions.
            val scrollModifier = ScrollKt.`verticalScroll$default`(
                SpacerKt.padding(SizeKt.FillWholeMaxSize, padding),
                ScrollKt.rememberScrollState(composer)
            )
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Start, composer, 0)
            // These values are captured before the node opens and are written into it by the
            // set_impl calls below.
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localScope = composer.currentCompositionLocalScope()
            val materializedModifier = composer.materialize(scrollModifier)
            val constructor = ComposeUiNode.Constructor

            // Emit the scrolling column node that holds all sections
            composer.startReusableNode()
            // While inserting, a new node is created with ComposeUiNode.Constructor; on
            // recomposition, the existing node is used instead.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // These setters run before any section is composed, so children are added to a node
            // whose policy and modifier are already set.
            Updater.set_impl(composer, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, localScope, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)

            IconsKt.SettingsSection(null, "Units", Expect_jvmKt.rememberComposableLambda(411571744, SettingsSectionContent(state, model, 0), composer), composer, 432)
            IconsKt.SettingsDivider(null, false, composer, 0)
            IconsKt.SettingsSection(null, "Compass", Expect_jvmKt.rememberComposableLambda(705860873, SettingsSectionContent(state, model, 1), composer), composer, 432)
            IconsKt.SettingsDivider(null, false, composer, 0)
            IconsKt.SettingsSection(null, "Calibration", Expect_jvmKt.rememberComposableLambda(138948840, SettingsSectionContent(state, model, 2), composer), composer, 432)
            IconsKt.SettingsDivider(null, false, composer, 0)
            // General passes onSavedClick, which its saved-measurements link uses.
            IconsKt.SettingsSection(null, "General", Expect_jvmKt.rememberComposableLambda(-427963193, SettingsGeneralContent(state, model, onSavedClick, 0), composer), composer, 432)

            IconsKt.SettingsDivider(null, false, composer, 0)
            // Advanced uses kind 1 with onAdvancedClick, which its "Open diagnostics" row
            // receives.
            IconsKt.SettingsSection(null, "Advanced", Expect_jvmKt.rememberComposableLambda(-994875226, SettingsGeneralContent(state, model, onAdvancedClick, 1), composer), composer, 432)
            // This closes the node opened by startReusableNode. It must stay after the last
            // section so every section is a child of the column.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }

}
