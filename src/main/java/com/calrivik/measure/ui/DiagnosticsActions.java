package com.calrivik.measure.ui;

/** Diagnostics actions. */
public interface DiagnosticsActions {
    /**
     * Set once when the interface initializes, which also initializes the companion class.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        // Touching the companion forces its class initialization.
        int unused = DiagnosticsActions$Companion.$r8$clinit;
        return true;
    }

    /** Clears accumulated tracking state. */
    default void resetTracking() {}
}
