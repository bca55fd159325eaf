/*
 * Holds pinhole camera intrinsics as an immutable value with field-by-field equality, hashing and
 * a readable string. Equality compares the doubles with Double.compare, so NaN equals NaN while
 * 0.0 and -0.0 differ, and it also requires the same calibrated flag.
 */
package com.calrivik.measure.domain;

/**
 * Pinhole camera intrinsics in pixels.
 * [fx]/[fy] are focal lengths; [cx]/[cy] the principal point.
 */
public final class Intrinsics {
    public final double fx;
    public final double fy;
    public final double cx;
    public final double cy;
    /**
     * Nothing here checks this flag, but it takes part in equality: two otherwise identical
     * instances with different flags are unequal.
     */
    public final boolean calibrated;

    public Intrinsics(double fx, double fy, double cx, double cy, boolean calibrated) {
        this.fx = fx;
        this.fy = fy;
        this.cx = cx;
        this.cy = cy;
        this.calibrated = calibrated;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Intrinsics) {
                Intrinsics other = (Intrinsics) o;
                if (Double.compare(fx, other.fx) == 0 && Double.compare(fy, other.fy) == 0
                        && Double.compare(cx, other.cx) == 0 && Double.compare(cy, other.cy) == 0
                        && calibrated == other.calibrated) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds each field in declaration order with multiplier 31, so swapping the fx and fy
        // values changes the hash.
        int result = Double.hashCode(fx) * 31;
        result = (Double.hashCode(fy) + result) * 31;
        result = (Double.hashCode(cx) + result) * 31;
        result = (Double.hashCode(cy) + result) * 31;
        return Boolean.hashCode(calibrated) + result;
    }

    @Override
    public final String toString() {
        return "Intrinsics(fx=" + fx + ", fy=" + fy + ", cx=" + cx + ", cy=" + cy + ", calibrated=" + calibrated + ")";
    }
}
