package com.calrivik.library.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs plugin-compiled content with the composer that a plain function was handed, inside a restart
 * group; restart, when given, is the group's restart lambda.
 */
@Suppress("UNCHECKED_CAST")
fun composeWith(composer: Composer, key: Int, restart: Function2<*, Int, *>?, content: @Composable () -> Unit) {
    composer.startRestartGroup(key)
    (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    val scope = composer.endRestartGroup()
    if (restart != null) scope?.updateScope(restart as (Composer, Int) -> Unit)
}
