// Shims in the callers' package: they meet library members that the app's classes call in another
// form than the libraries hold, and hand on to the real libraries.
@file:Suppress("FunctionName", "ObjectPropertyName", "UNCHECKED_CAST")

package com.calrivik.measure.ui.pages

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavEntry
import kotlin.coroutines.Continuation

/**
 * Takes the flags first and swaps them into the library's order of (parametersChanged, flags).
 */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/**
 * The caller has to pass the kind of group it opened: a node is closed with endNode and a replace
 * group with endReplaceGroup.
 */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/**
 * Exposes currentCompositionLocalMap under the scope name the callers use.
 */
fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap

/**
 * Rebuilds an entry around new content through the Java bridge, which does the cast to Function3.
 */
fun NavEntry(entry: NavEntry<*>, content: Any): NavEntry<*> = ComposeBridge.navEntry(entry, content)

fun NavEntry<*>.Content(composer: Composer, changed: Int) = ComposeBridge.content(this, composer, changed)

/** Updater's members in the form the app calls them, with updateChangedFlags beside them. */
object Updater {
    // JvmStatic lets Java code call Updater.updateChangedFlags without going through the object
    // instance.
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    // The value is remembered before the block is applied. The block runs only while inserting or
    // when the value differs from the remembered one. For example, setting the same value on two
    // recompositions runs the block only on the first.
    fun <T, V> set_impl(composer: Composer, value: V, block: T.(V) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    // Unlike set_impl, there is no comparison here: the block runs through apply on every call.
    fun <T> reconcile_impl(composer: Composer, block: T.() -> Unit) = composer.apply<Unit, T>(Unit) { block() }

    // Forwards with the effect left untyped; the bridge passes changed flags 0.
    fun DisposableEffect(key: Any?, effect: Function1<*, *>, composer: Composer) =
        ComposeBridge.disposableEffect(key, effect, composer)
}

object SizeKt {
    /**
     * A single modifier, built once and shared by every caller.
     */
    val FillWholeMaxSize: Modifier = Modifier.fillMaxSize()
}

object SpacerKt {
    val Top: Arrangement.Vertical = Arrangement.Top

    /**
     * Adds the given padding to the modifier passed in.
     */
    fun padding(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    /**
     * The float is read as dp; for example, 16f gives 16.dp on every side.
     */
    fun padding_3ABfNKs(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /**
     * The box alignment is applied to a fresh Modifier, not to a modifier that is passed in.
     */
    fun align(alignment: Alignment): Modifier = ComposeBridge.align(alignment)
}

object BoxKt {
    /**
     * Hands straight on to the box policy, which may come from a cache.
     */
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        ComposeBridge.boxMeasurePolicy(alignment, propagateMinConstraints)
}

object ColumnKt {
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        ComposeBridge.columnMeasurePolicy(arrangement, alignment, composer, changed)
}

object RowKt {
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        ComposeBridge.rowMeasurePolicy(arrangement, alignment, composer, changed)
}

object ScrollKt {
    /**
     * Applies verticalScroll with every argument left at its default except the state.
     */
    fun `verticalScroll$default`(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

    /**
     * The state starts at scroll position 0, as the bridge fixes it.
     */
    fun rememberScrollState(composer: Composer): ScrollState = ComposeBridge.rememberScrollState(composer)
}

object Expect_jvmKt {
    /**
     * Always builds a tracked lambda.
     */
    fun rememberComposableLambda(key: Int, block: Any, composer: Composer): ComposableLambda =
        ComposeBridge.rememberComposableLambda(key, block, composer)
}

/**
 * Stand-in for foundation's overscroll gesture loop that RulerScalePointerInput runs for an id
 * other than 0, which the app never builds: it leaves each gesture to the gesture loop.
 */
class `AndroidEdgeEffectOverscrollEffect$pointerInputNode$1$1`(effect: Any?, completion: Continuation<*>?) :
    suspend (AwaitPointerEventScope) -> Unit {
    /**
     * Returns at once without reading any pointer event.
     */
    override suspend fun invoke(scope: AwaitPointerEventScope) {}
}
