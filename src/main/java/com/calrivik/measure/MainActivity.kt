/*
 * Hosts the app's one Compose screen: the activity gets the shared MeasureViewModel and shows
 * Navigation, which runs NavigationContent in a restart group. NavigationContent keeps a back
 * stack starting at Level, builds the page for its top route keyed by that route, provides the
 * view model through LocalMeasureModel, and mirrors keep-screen-on onto the window while a tool
 * page is on top.
 */
package com.calrivik.measure

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import com.calrivik.library.ui.composeWith
import com.calrivik.library.util.EntryProviderScope
import com.calrivik.library.util.NavBackStack
import com.calrivik.measure.ui.MeasureViewModel
import com.calrivik.measure.ui.pages.LocalMeasureModel

class MainActivity : ComponentActivity() {
    // A factory of this activity's own application (AndroidViewModelFactory.getInstance keeps the first one).
    val model: MeasureViewModel by viewModels { ViewModelProvider.AndroidViewModelFactory(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Navigation takes the composer as an argument, so it is handed the one current inside
        // setContent.
        setContent { MaterialTheme { Navigation(model, currentComposer, 0) } }
    }
}

/** Shows the top of the back stack, which starts at Level; back pops, and from Level closes the app. */
fun Navigation(model: MeasureViewModel, composer: Composer, changed: Int) =
    composeWith(composer, 0x4e41, MainActivityLambda(model, changed)) { NavigationContent(model) }

/**
 * Only these pages count for keep-screen-on; Settings, Saved and Diagnostics never hold the screen
 * on.
 */
private val tools = setOf(Route.Level, Route.ArMeasure, Route.Compass, Route.Ruler)

@Composable
private fun NavigationContent(model: MeasureViewModel) {
    val stack = remember { NavBackStack(Route.Level) }
    val top = stack.backend.last() as Route
    // Enabled only with more than one entry, so at Level back falls through to the activity, which
    // closes the app.
    BackHandler(enabled = stack.backend.size > 1) { stack.backend.removeAt(stack.backend.lastIndex) }
    val window = (LocalContext.current as Activity).window
    // Read during composition, so a settings change recomposes here and the SideEffect applies the
    // new flag after the composition succeeds.
    val keepScreenOn = model._settings.value.keepScreenOn && top in tools
    SideEffect {
        if (keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    val classId = when (top) {
        Route.Settings -> 0
        Route.Diagnostics -> 1
        Route.Compass -> 2
        Route.Level -> 3
        Route.Ruler -> 4
        Route.ArMeasure -> 5
        Route.Saved -> 6
    }
    CompositionLocalProvider(LocalMeasureModel provides model) {
        // key(top) gives each route its own group, so state one page remembered is dropped when
        // another page takes the top.
        key(top) {
            rememberComposableLambda(classId, true, NavigationEntry(EntryProviderScope(top), stack, model, classId.toByte()))
                .invoke(top, currentComposer, 0)
        }
    }
}

/**
 * Forwards to the Composer member of the same name with the two arguments swapped into its order.
 */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
