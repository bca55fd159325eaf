package androidx.camera.camera2.adapter;

/**
 * Stand-in for an optimiser lambda class (CameraX is not served here): the spacing alignment
 * token that the app's layouts pass, and the two throwing helpers.
 */
public final class ZslControlImpl$$ExternalSyntheticLambda1 {
    public final byte $r8$classId;

    public ZslControlImpl$$ExternalSyntheticLambda1(byte classId) {
        this.$r8$classId = classId;
    }

    public static void m(String message) {
        throw new NullPointerException(message);
    }

    public static void m(String prefix, Class type, Exception cause) {
        throw new RuntimeException(prefix + type, cause);
    }
}
