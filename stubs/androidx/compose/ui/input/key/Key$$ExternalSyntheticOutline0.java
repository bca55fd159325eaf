package androidx.compose.ui.input.key;

/**
 * Stand-in for an optimiser outline class that no served package holds: the hash steps, string
 * joins and list key that the app's classes call.
 */
public final class Key$$ExternalSyntheticOutline0 {
    private Key$$ExternalSyntheticOutline0() {}

    public static int m(double value, int result, int multiplier) {
        return (Double.hashCode(value) + result) * multiplier;
    }

    public static int m(int value, int result, int multiplier) {
        return (Integer.hashCode(value) + result) * multiplier;
    }

    public static int m(int result, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + result) * multiplier;
    }

    public static String m(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String m(String a, String b, String c) {
        return a + b + c;
    }

    /** A lazy-list key for an item: its text form, which is saveable. */
    public static Object m$1(Object item) {
        return String.valueOf(item);
    }
}
