package com.calrivik.measure.ui;

/** Operations available on the compass screen. */
public interface CompassActions {
    /**
     * Set once when the interface initializes, which also initializes the companion class.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        // Touching the companion forces its class initialization.
        int unused = CompassActions$Companion.$r8$clinit;
        return true;
    }
}
