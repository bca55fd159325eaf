/*
 * Draws a Material 3 icon button inside composeWith, choosing at composition time between the
 * filled and the standard variant, with a null modifier falling back to the empty Modifier.
 */
package com.calrivik.library.ui

import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** An icon button; filled draws it on a filled container. */
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier?,
    filled: Boolean,
    colors: IconButtonColors?,
    content: @Composable () -> Unit,
    composer: Composer,
    changed: Int,
) = composeWith(composer, 0x1c0b, null) {
    // Both branches pass content on unchanged, so the icon itself always comes from the caller.
    if (filled) FilledIconButton(onClick, modifier ?: Modifier, content = content)
    else androidx.compose.material3.IconButton(onClick, modifier ?: Modifier, content = content)
}
