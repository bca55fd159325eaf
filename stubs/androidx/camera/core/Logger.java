package androidx.camera.core;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/** Stand-in (CameraX is not served here) for the one member the app calls: materialising a modifier. */
public final class Logger {
    private Logger() {}

    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
