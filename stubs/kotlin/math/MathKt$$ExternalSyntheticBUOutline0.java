package kotlin.math;

/** Stand-in for an optimiser outline class: the two throws its callers use. */
public final class MathKt$$ExternalSyntheticBUOutline0 {
    private MathKt$$ExternalSyntheticBUOutline0() {}

    public static void m$1() {
        throw new IllegalArgumentException("Unsupported AutoCloseable type");
    }

    public static void m$2(String message) {
        throw new IllegalArgumentException(message);
    }
}
