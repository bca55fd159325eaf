/*
 * Carries one immutable snapshot of tracking health values, with value-based equality, hashing and
 * a string form that lists every field. Equality compares the int and boolean fields directly, the
 * doubles through Double.compare and the principalPointPx pair through its own equals. hashCode
 * folds the same ten fields in the same order with multiplier 31, so states that compare equal
 * share a hash.
 */
package com.calrivik.measure.ui;

import kotlin.Pair;

/** Live tracking health shown by the diagnostics screen. */
public final class DiagnosticsUiState {
    public final int featureCount;
    public final int trackedCount;
    public final double imuRateHz;
    public final double frameRateHz;
    public final double timestampSkewMs;
    public final boolean nativeEngineAvailable;
    public final double focalPx;
    /**
     * Raw kotlin.Pair with no type arguments. If this is null, hashCode throws
     * NullPointerException, and so does equals once it reaches this field.
     */
    public final Pair principalPointPx;
    public final int landmarkCount;
    public final double scaleConfidence;

    /**
     * Stores the arguments as given, with no range or null checks, so for example trackedCount may
     * exceed featureCount.
     */
    public DiagnosticsUiState(int featureCount, int trackedCount, double imuRateHz, double frameRateHz,
            double timestampSkewMs, boolean nativeEngineAvailable, double focalPx, Pair principalPointPx,
            int landmarkCount, double scaleConfidence) {
        this.featureCount = featureCount;
        this.trackedCount = trackedCount;
        this.imuRateHz = imuRateHz;
        this.frameRateHz = frameRateHz;
        this.timestampSkewMs = timestampSkewMs;
        this.nativeEngineAvailable = nativeEngineAvailable;
        this.focalPx = focalPx;
        this.principalPointPx = principalPointPx;
        this.landmarkCount = landmarkCount;
        this.scaleConfidence = scaleConfidence;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DiagnosticsUiState) {
                DiagnosticsUiState state = (DiagnosticsUiState) o;
                // Short-circuits on the first differing field. A NaN double equals another NaN
                // here, while 0.0 and -0.0 differ.
                if (featureCount == state.featureCount && trackedCount == state.trackedCount
                        && Double.compare(imuRateHz, state.imuRateHz) == 0
                        && Double.compare(frameRateHz, state.frameRateHz) == 0
                        && Double.compare(timestampSkewMs, state.timestampSkewMs) == 0
                        && nativeEngineAvailable == state.nativeEngineAvailable
                        && Double.compare(focalPx, state.focalPx) == 0
                        && principalPointPx.equals(state.principalPointPx) && landmarkCount == state.landmarkCount
                        && Double.compare(scaleConfidence, state.scaleConfidence) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals field for field so that equal states hash alike. Integer overflow during
        // the folding simply wraps around.
        int result = Integer.hashCode(featureCount) * 31;
        result = (Integer.hashCode(trackedCount) + result) * 31;
        result = (Double.hashCode(imuRateHz) + result) * 31;
        result = (Double.hashCode(frameRateHz) + result) * 31;
        result = (Double.hashCode(timestampSkewMs) + result) * 31;
        result = (Boolean.hashCode(nativeEngineAvailable) + result) * 31;
        result = (Double.hashCode(focalPx) + result) * 31;
        result = (principalPointPx.hashCode() + result) * 31;
        result = (Integer.hashCode(landmarkCount) + result) * 31;
        return Double.hashCode(scaleConfidence) + result;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, with principalPointPx rendered through the
        // pair's own toString.
        return "DiagnosticsUiState(featureCount=" + featureCount + ", trackedCount=" + trackedCount + ", imuRateHz="
                + imuRateHz + ", frameRateHz=" + frameRateHz + ", timestampSkewMs=" + timestampSkewMs
                + ", nativeEngineAvailable=" + nativeEngineAvailable + ", focalPx=" + focalPx + ", principalPointPx="
                + principalPointPx + ", landmarkCount=" + landmarkCount + ", scaleConfidence=" + scaleConfidence + ")";
    }
}
