/*
 * Acts as the composable body for two separate jobs, selected by switch. Branch 0 lays out the AR
 * measuring screen as a full-size box inside the given padding. The box holds either a notice,
 * when the native engine or camera permission is missing, or the camera content, the point
 * overlay, a tracking banner and a bottom column. That column carries the readout card and the
 * undo, close and clear buttons. Branch 1 registers a disposable effect for a navigation entry,
 * wraps the entry in each distinct decorator and renders the result. Both branches cast their
 * inputs from untyped fields and emit nodes through the composer directly.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package com.calrivik.measure.ui.pages

import androidx.collection.MutableScatterSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavEntryDecorator
import com.calrivik.library.ui.IconsKt
import com.calrivik.measure.domain.MeasureNative
import com.calrivik.measure.ui.ArMeasureUiState
import com.calrivik.measure.ui.MeasureViewModel

// switch 0 draws the AR measuring screen; 1 renders a navigation entry wrapped by its decorators.
class ArMeasureBody private constructor(
    val `$state`: Any?,
    val `$cameraContent`: Any?,
    val `$points`: List<*>,
    val `$callback`: Any?,
    val `$onTap`: Any?,
    val `$model`: Any?,
    val switch: Byte,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Puts each AR argument into the field of its name. invoke casts each field back on that
     * basis, so the two must stay in step.
     */
    constructor(
        state: ArMeasureUiState,
        cameraContent: ComposableLambdaImpl,
        points: List<*>,
        callback: Function1<*, *>,
        onTap: Function2<*, *, *>,
        model: MeasureViewModel,
    ) : this(state, cameraContent, points, callback, onTap, model, 0)

    /**
     * Argument order differs from the field order. decorators goes into $points, secondSet into
     * $callback, mutableState into $onTap and entry into $model. In this branch the field
     * names do not describe what the fields hold.
     */
    constructor(
        set: Set<*>,
        contentKey: Any?,
        secondSet: Set<*>,
        mutableState: MutableState<*>,
        decorators: List<*>,
        entry: NavEntry<*>,
    ) : this(set, contentKey, decorators, secondSet, mutableState, entry, 1)

    /**
     * p1, p2 and p3 carry the scope argument, the composer and the changed flags. Branch 0 treats
     * p1 as the content padding, while branch 1 ignores it. Every cast relies on the field layout
     * that the matching constructor set up.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ) {
        when (switch.toInt()) {
            0 -> {
                val state = `$state` as ArMeasureUiState
                val cameraContent = `$cameraContent` as ComposableLambdaImpl
                val callback = `$callback` as Function1<Any?, Unit>
                val onTap = `$onTap` as Function2<Any?, Any?, Unit>
                val model = `$model` as MeasureViewModel
                val innerPadding: PaddingValues = p1 as PaddingValues
                val composer: GapComposer = p2 as GapComposer
                var changed: Int = p3 as Int
                // When the caller passed no information about the padding, its two bits are filled
                // in by comparing it with the last composition: 4 if it differs, 2 if not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(innerPadding)) 4 else 2
                }
                // The block may be skipped only when changed masked by 0x13 equals 18. For
                // example, 18 (padding unchanged) skips, while 20 (padding changed) masks to 16
                // and runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val fill = SizeKt.FillWholeMaxSize
                    val modifier = SpacerKt.padding(fill, innerPadding)
                    // A top-start box that does not propagate minimum constraints. The camera, the
                    // overlay and both columns stack inside it in emission order.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    // The key hash, composition locals and materialized modifier are gathered
                    // before the node starts, then written into the node by the setters below.
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxModifier = composer.materialize(modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // The node is created on first insertion and reused on later compositions. The
                    // end(true) near the bottom of this branch closes it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, boxLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, boxKeyHash, setKeyHash)
                    val assertNotDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, assertNotDeactivated)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, boxModifier, setModifier)
                    // Outer replace group for the content choice. Every path must end it exactly
                    // once in addition to its own inner group, which is why the notice paths call
                    // end twice.
                    composer.startReplaceGroup(621093606)
                    // Without the native engine only the notice shows, and the camera content is
                    // never invoked.
                    if (!MeasureNative.available) {
                        composer.startReplaceGroup(621067131)
                        UnavailableNotice(
                            reason = "AR measuring needs the native tracking engine, which isn't available on this device.",
                            composer,
                            0,
                        )
                        composer.end(false)
                        composer.end(false)
                    }
                    else {
                        // An empty group with its own key keeps this path's slot layout apart from
                        // the notice path.
                        composer.startReplaceGroup(621289122)
                        composer.end(false)
                        // Button enablement uses the model anchors from state. The overlay draws
                        // the screen-space points in $points.
                        val anchors = state.anchors
                        // Permission is checked before the camera content, so the camera is
                        // composed only once access is granted.
                        if (!state.cameraPermissionGranted) {
                            composer.startReplaceGroup(621341481)
                            UnavailableNotice(reason = "Camera access is needed to measure in AR.", composer, 0x6)
                            composer.end(false)
                            composer.end(false)
                        }
                        else {
                            composer.startReplaceGroup(621457762)
                            composer.end(false)
                            // The camera content is emitted first and the overlay second, so
                            // within the box the overlay is placed above the camera view.
                            cameraContent.invoke(composer, 0)
                            // $points is cast here to screen-space offsets. The overlay receives
                            // the same full-size modifier as the box's fill.
                            ArOverlay(state, `$points` as List<Offset>, callback, onTap, fill, composer, 0x6008)

                            // Tracking banner at the top
                            val topModifier = SpacerKt.padding_3ABfNKs(SpacerKt.align(Alignment.Companion.TopCenter), 12.0f)
                            val centerHorizontally = Alignment.Companion.CenterHorizontally
                            // Both columns centre their children horizontally. The top one spaces
                            // them 6 dp apart and the bottom one 8 dp.
                            val topPolicy = ColumnKt.columnMeasurePolicy(
                                Arrangement.spacedBy(6.dp),
                                centerHorizontally,
                                composer,
                                54,
                            )
                            val topKeyHash = composer.compositeKeyHashCode.hashCode()
                            val topLocals = composer.currentCompositionLocalScope()
                            val topMaterialized = composer.materialize(topModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            Updater.set_impl(composer, topPolicy, setMeasurePolicy)
                            Updater.set_impl(composer, topLocals, setLocals)
                            Updater.set_impl(composer, topKeyHash, setKeyHash)
                            Updater.reconcile_impl(composer, assertNotDeactivated)
                            Updater.set_impl(composer, topMaterialized, setModifier)
                            TrackingBanner(
                                quality = state.quality,
                                hasPlane = state.hasPlane,
                                composer,
                                0,
                            )
                            // Closes the top column node, so the bottom column starts as its
                            // sibling inside the same box.
                            composer.end(true)

                            // Readout and action buttons at the bottom
                            val bottomModifier = SpacerKt.padding_3ABfNKs(SpacerKt.align(Alignment.Companion.BottomCenter), 16.0f)
                            val bottomPolicy = ColumnKt.columnMeasurePolicy(
                                Arrangement.spacedBy(8.dp),
                                centerHorizontally,
                                composer,
                                54,
                            )
                            val bottomKeyHash = composer.compositeKeyHashCode.hashCode()
                            val bottomLocals = composer.currentCompositionLocalScope()
                            val bottomMaterialized = composer.materialize(bottomModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            Updater.set_impl(composer, bottomPolicy, setMeasurePolicy)
                            Updater.set_impl(composer, bottomLocals, setLocals)
                            Updater.set_impl(composer, bottomKeyHash, setKeyHash)
                            Updater.reconcile_impl(composer, assertNotDeactivated)
                            Updater.set_impl(composer, bottomMaterialized, setModifier)
                            // The readout comes before the button row, so the column places it
                            // above the buttons.
                            ReadoutCard(state = state, composer, 0x8)
                            // The three buttons share a row spaced 8 dp apart with a plain
                            // modifier, nested inside the bottom column node.
                            val rowPolicy = RowKt.rowMeasurePolicy(
                                Arrangement.spacedBy(8.dp),
                                Alignment.Companion.Top,
                                composer,
                                6,
                            )
                            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                            val rowLocals = composer.currentCompositionLocalScope()
                            val rowMaterialized = composer.materialize(Modifier.Companion)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                            Updater.set_impl(composer, rowLocals, setLocals)
                            Updater.set_impl(composer, rowKeyHash, setKeyHash)
                            Updater.reconcile_impl(composer, assertNotDeactivated)
                            Updater.set_impl(composer, rowMaterialized, setModifier)
                            // Each button's action sits in its own remembered slot and is rebuilt
                            // only when the model instance changes. Recompositions therefore pass
                            // the same action object to the button.
                            val undoChanged = composer.changedInstance(model)
                            var onUndo = composer.rememberedValue()
                            if (undoChanged || onUndo === Composer.Companion.Empty) {
                                onUndo = ArMeasureAction(model, 0)
                                composer.updateRememberedValue(onUndo)
                            }
                            // Undo is enabled while any anchor exists; for example, after a single
                            // tap it removes that one anchor.
                            IconsKt.OutlinedButton(
                                onUndo as Function0<*>,
                                null,
                                !anchors.isEmpty(),
                                null,
                                null,
                                null,
                                undoLabel,
                                composer,
                                1572864,
                                0x3a,
                            )
                            val closeChanged = composer.changedInstance(model)
                            var onClose = composer.rememberedValue()
                            if (closeChanged || onClose === Composer.Companion.Empty) {
                                onClose = ArMeasureAction(model, 1)
                                composer.updateRememberedValue(onClose)
                            }
                            // Close is offered only with at least three anchors and an open
                            // polygon, the same condition ArMeasureAction checks before closing.
                            IconsKt.OutlinedButton(
                                onClose as Function0<*>,
                                null,
                                anchors.size >= 3 && !state.polygonClosed,
                                null,
                                null,
                                null,
                                closeLabel,
                                composer,
                                1572864,
                                0x3a,
                            )
                            val clearChanged = composer.changedInstance(model)
                            var onClear = composer.rememberedValue()
                            if (clearChanged || onClear === Composer.Companion.Empty) {
                                onClear = ArMeasureAction(model, 2)
                                composer.updateRememberedValue(onClear)
                            }
                            // ArMeasureAction clears on any switch value other than 0 and 1; this
                            // button uses 2.
                            IconsKt.OutlinedButton(
                                onClear as Function0<*>,
                                null,
                                !anchors.isEmpty(),
                                null,
                                null,
                                null,
                                clearLabel,
                                composer,
                                1572864,
                                0x3a,
                            )
                            // Closes the row, then the bottom column, then the outer replace group
                            // opened before the engine check.
                            composer.end(true)
                            composer.end(true)
                            composer.end(false)
                        }
                    }
                    // Closes the box node opened at the top of this branch; every path reaches it.
                    composer.end(true)
                }
                else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val set = `$state` as Set<*>
                val contentKey = `$cameraContent`
                val secondSet = `$callback` as Set<*>
                val mutableState = `$onTap` as MutableState<*>
                var entry = `$model` as NavEntry<*>
                val composer: GapComposer = p2 as GapComposer
                val changed: Int = p3 as Int
                // Skippable only when changed masked by 0x11 equals 0x10. For example, 16 can
                // skip, while 17 sets bit 0 and runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 0x10)) {
                    // The two sets and the content key are compared by identity, and the mutable
                    // state through changed, which compares by equality. A change in any of them
                    // rebuilds the effect object.
                    val invalid = composer.changedInstance(set) or composer.changedInstance(contentKey) or
                        composer.changedInstance(secondSet) or composer.changed(mutableState)
                    var effect = composer.rememberedValue()
                    if (invalid || effect === Composer.Companion.Empty) {
                        effect = EntryCompositionEffect(set, contentKey, secondSet, mutableState)
                        composer.updateRememberedValue(effect)
                    }
                    // The effect is keyed on contentKey alone, so it is disposed and started again
                    // only when that key changes, not when only the effect object is rebuilt.
                    Updater.DisposableEffect(contentKey, effect as Function1<*, *>, composer)
                    composer.startReplaceGroup(358947325)
                    val decorators = `$points`
                    val distinctDecorators: List<Any?>
                    // Duplicate decorators are removed and first occurrences kept in order, so [A,
                    // B, A] becomes [A, B]. Random-access lists use an indexed loop with a scatter
                    // set; other lists use distinct, with the same result.
                    if (decorators is RandomAccess) {
                        val seen = MutableScatterSet<Any?>(decorators.size)
                        val result = ArrayList<Any?>(decorators.size)
                        distinctDecorators = result
                        val size = decorators.size
                        for (i in 0 until size) {
                            val item = decorators[i]
                            if (seen.add(item)) {
                                result.add(item)
                            }
                        }
                    } else {
                        distinctDecorators = decorators.distinct()
                    }
                    if (!distinctDecorators.isEmpty()) {
                        // Wrap from the last decorator outwards so the first one ends up outermost
                        val iterator = distinctDecorators.listIterator(distinctDecorators.size)
                        while (iterator.hasPrevious()) {
                            val decorator = iterator.previous() as NavEntryDecorator<*>
                            // Each new entry is built from the entry assembled so far, and its
                            // content lambda receives that same inner entry together with the
                            // decorator.
                            entry = NavEntry(
                                entry,
                                Expect_jvmKt.rememberComposableLambda(
                                    -330823412,
                                    DecoratedEntryContent(decorator, entry, 2.toByte()),
                                    composer,
                                ),
                            )
                        }
                    }
                    // The decorator group closes before Content runs, so the entry itself is
                    // emitted outside that group.
                    composer.end(false)
                    // With no decorators the original entry is rendered as it came in.
                    entry.Content(composer, 0)
                }
                else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
