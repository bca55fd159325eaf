package com.calrivik.measure.ui;

public interface LevelActions {
    /**
     * Set once when the interface initializes, which also initializes the companion class.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        // Touching the companion forces its class initialization.
        int unused = LevelActions$Companion.$r8$clinit;
        return true;
    }
}
