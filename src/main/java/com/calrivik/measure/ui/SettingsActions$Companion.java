/*
 * Declares an abstract class whose single static int constant its static block sets to zero.
 */
package com.calrivik.measure.ui;

public abstract class SettingsActions$Companion {
    public static final int $r8$clinit;

    static {
        $r8$clinit = 0;
    }
}
