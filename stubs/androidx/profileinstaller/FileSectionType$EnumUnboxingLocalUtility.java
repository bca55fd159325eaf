package androidx.profileinstaller;

/** Stand-in for an optimiser outline class: closing an AutoCloseable. */
public final class FileSectionType$EnumUnboxingLocalUtility {
    private FileSectionType$EnumUnboxingLocalUtility() {}

    public static void m(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
