package com.calrivik.measure.ui;

/** Operations available on the settings screen. */
public interface SettingsActions {
    boolean begin$ = begin$();

    static boolean begin$() {
        // Touching the companion forces its class initialization.
        int unused = SettingsActions$Companion.$r8$clinit;
        return true;
    }

    /**
     * Every operation defaults to doing nothing, so an implementation overrides only the ones it
     * handles.
     */
    default void setUseFractionalInches(boolean value) {}

    default void setUseTrueNorth(boolean value) {}

    default void setHapticsEnabled(boolean value) {}

    default void setKeepScreenOn(boolean value) {}

    default void setShowDiagnostics(boolean value) {}

    default void clearLevelCalibration() {}
}
