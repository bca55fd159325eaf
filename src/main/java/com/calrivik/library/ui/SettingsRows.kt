/*
 * Builds settings rows, a titled section, a divider and an outlined button as static functions
 * that each hand a Material 3 body to composeWith under its own group key. Callers pass the
 * composer explicitly, and a null modifier falls back to the empty Modifier. For the two rows, a
 * set bit in defaults makes the row enabled whatever enabled holds. Trailing and section content
 * arrive as untyped values and are cast and invoked with the composer current inside the group.
 */
package com.calrivik.library.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * The settings rows and the outlined button. The last Int of a call is its defaults mask: a set bit
 * i means that argument i was left out and takes its default (enabled: true; summary: none).
 */
@Suppress("UNCHECKED_CAST")
object IconsKt {
    @JvmStatic
    fun SettingsSwitchRow(
        title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier?, summary: String?,
        enabled: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) {
        // Bit 32 is argument index 5, enabled, so defaults = 32 with enabled = false still gives
        // true.
        val isEnabled = enabled || (defaults and 32) != 0
        composeWith(composer, 0x5e771, null) {
            // The Switch has no callback of its own; the whole row is toggleable with Role.Switch,
            // so a tap anywhere calls onCheckedChange with the opposite of checked.
            ListItem(
                headlineContent = { Text(title) },
                supportingContent = summary?.let { { Text(it) } },
                trailingContent = { Switch(checked = checked, onCheckedChange = null, enabled = isEnabled) },
                modifier = (modifier ?: Modifier).toggleable(checked, enabled = isEnabled, role = Role.Switch, onValueChange = onCheckedChange),
            )
        }
    }

    @JvmStatic
    fun SettingsRow(
        title: String, modifier: Modifier?, summary: String?, enabled: Boolean, onClick: () -> Unit, trailing: Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // Bit 8 is argument index 3, enabled, so leaving enabled out makes the row clickable.
        val isEnabled = enabled || (defaults and 8) != 0
        composeWith(composer, 0x5e772, null) {
            // A null summary or trailing leaves that slot out rather than drawing it empty.
            ListItem(
                headlineContent = { Text(title) },
                supportingContent = summary?.let { { Text(it) } },
                trailingContent = trailing?.let { { (it as Function2<Composer, Int, Unit>).invoke(currentComposer, 0) } },
                modifier = (modifier ?: Modifier).clickable(enabled = isEnabled, onClick = onClick),
            )
        }
    }

    @JvmStatic
    fun SettingsSection(modifier: Modifier?, title: String, content: Any, composer: Composer, changed: Int) =
        composeWith(composer, 0x5e773, null) {
            Column(modifier ?: Modifier) {
                // The heading is inset 16dp from the start and top and drawn in the theme's
                // primary colour.
                Text(title, Modifier.padding(start = 16.dp, top = 16.dp), MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
                (content as Function2<Composer, Int, Unit>).invoke(currentComposer, 0)
            }
        }

    /**
     * With inset, the divider starts 16dp in, matching the section heading's start padding.
     */
    @JvmStatic
    fun SettingsDivider(modifier: Modifier?, inset: Boolean, composer: Composer, changed: Int) =
        composeWith(composer, 0x5e774, null) { HorizontalDivider((modifier ?: Modifier).padding(start = if (inset) 16.dp else 0.dp)) }

    @JvmStatic
    fun OutlinedButton(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, border: BorderStroke?,
        content: @Composable RowScope.() -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) = composeWith(composer, 0x5e775, null) {
        // onClick is typed Function0<*>, so it is wrapped in a lambda and its result is dropped.
        androidx.compose.material3.OutlinedButton({ onClick() }, modifier ?: Modifier, enabled, content = content)
    }
}
