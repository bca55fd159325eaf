/*
 * Lists the coarse ways the device can be held, each constant carrying a fixed human-readable
 * label in its public label field.
 */
package com.calrivik.measure.domain.sensor;

/** Coarse orientation the device is held in. */
public enum HeldOrientation {
    Portrait("Portrait"),
    PortraitUpsideDown("Portrait, upside down"),
    LandscapeLeft("Landscape, left edge down"),
    LandscapeRight("Landscape, right edge down"),
    Flat("Flat");

    public final String label;

    HeldOrientation(String label) {
        this.label = label;
    }
}
