/*
 * Static helpers with no shared state. They cover appending elements with an optional transform,
 * null and index-range checks, closing a resource while keeping the first failure, building an
 * emoji font config from a system content provider, reflective ViewModel creation, saved-state
 * lookup, and clearing and printing array slices. The only instance field is classId, which the
 * sole constructor sets to 9. As a result, hashCode and toString on every instance take their
 * name-based case 9 branch.
 */
package kotlin.jdk7;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.ExceptionsKt;
import kotlin.collections.AbstractMutableList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.channels.SendChannel;

public abstract class AutoCloseableKt {
    public final byte $r8$classId;

    public AutoCloseableKt() {
        this.$r8$classId = (byte) 9;
    }

    public static void appendElement(StringBuilder sb, Object obj, Function1 transform) throws IOException {
        // When a transform is given, it replaces all type handling, and its result must be a
        // CharSequence.
        if (transform != null) {
            ((Appendable) sb).append((CharSequence) transform.invoke(obj));
            return;
        }
        // Without a transform, null is written as the text "null", a Character is written as one
        // char, and anything else goes through toString.
        if (obj == null) {
            ((Appendable) sb).append((CharSequence) "null");
        } else if (obj instanceof CharSequence) {
            ((Appendable) sb).append((CharSequence) obj);
        } else if (obj instanceof Character) {
            ((Appendable) sb).append(((Character) obj).charValue());
        } else {
            ((Appendable) sb).append((CharSequence) obj.toString());
        }
    }

    public static void checkNotNullFromProvides(Object obj) {
        // Non-null values pass silently. Null throws NullPointerException with a fixed message.
        if (obj != null) {
            return;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * A valid range has 0 <= fromIndex <= toIndex <= size, and equal indexes give an empty range.
     * For example, from 2 to 5 with size 4 throws IndexOutOfBoundsException, while from 3 to 1
     * throws IllegalArgumentException.
     */
    public static void checkRangeIndexes$kotlin_stdlib(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex <= toIndex) {
            return;
        }
        throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
    }

    public static final void closeFinally(AutoCloseable autoCloseable, Throwable cause) {
        try {
            if (autoCloseable != null) {
                // With no pending cause, close failures propagate. With a cause, they are attached
                // to it instead.
                if (cause == null) {
                    if (autoCloseable instanceof AutoCloseable) {
                        autoCloseable.close();
                    } else if (autoCloseable instanceof ExecutorService) {
                        ExecutorService executorService = (ExecutorService) autoCloseable;
                        // The shared common pool is never shut down from here.
                        if (executorService != ForkJoinPool.commonPool()) {
                            boolean terminated = executorService.isTerminated();
                            if (!terminated) {
                                executorService.shutdown();
                                boolean interrupted = false;
                                // keep waiting; the first interruption forces a shutdown
                                while (!terminated) {
                                    try {
                                        // Waits in one-day steps until the executor reports
                                        // termination.
                                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                                    } catch (InterruptedException e) {
                                        if (!interrupted) {
                                            executorService.shutdownNow();
                                            interrupted = true;
                                        }
                                    }
                                }
                                if (interrupted) {
                                    // Restores the interrupt flag that was swallowed while
                                    // waiting.
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                    } else {
                        throw new IllegalArgumentException("Unsupported AutoCloseable type");
                    }
                    return;
                }
                try {
                    autoCloseable.close();
                } catch (Throwable closeException) {
                    // The cause is not rethrown here. The caller is expected to rethrow it with
                    // the close failure attached.
                    ExceptionsKt.addSuppressed(cause, closeException);
                }
            }
        } catch (Throwable undeclared) {
            // Rethrows any failure, checked or not, without wrapping it.
            throw rethrowUnchecked(undeclared);
        }
    }

    public static FontRequestEmojiCompatConfig create(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A null package manager throws NullPointerException with this message.
        java.util.Objects.requireNonNull(packageManager, "Package manager required to locate emoji font provider");
        ProviderInfo providerInfo = null;
        int index = 0;
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        // first provider that belongs to a system app
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ResolveInfo resolveInfo = iterator.next();
            ProviderInfo candidate = resolveInfo.providerInfo;
            if (candidate != null) {
                ApplicationInfo applicationInfo = candidate.applicationInfo;
                // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM.
                if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                    providerInfo = resolveInfo.providerInfo;
                    break;
                }
            } else {
                // Resolve entries without provider info are skipped.
                continue;
            }
        }
        FontRequest fontRequest = null;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // Flag 64 is GET_SIGNATURES, which fills in the signatures array read below.
                Signature[] signatures = packageManager.getPackageInfo(packageName, 64).signatures;
                ArrayList certificates = new ArrayList();
                int length = signatures.length;
                while (index < length) {
                    // Each signature's bytes become one certificate. All of them go into a single
                    // certificate set through singletonList.
                    certificates.add(signatures[index].toByteArray());
                    index++;
                }
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(certificates), null, null);
            } catch (PackageManager.NameNotFoundException e) {
                // If the provider's package cannot be found, the failure is logged and fontRequest
                // stays null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }
        if (fontRequest != null) {
            return new FontRequestEmojiCompatConfig(context, fontRequest);
        }
        // Returns null when no system provider was found or its package lookup failed.
        return null;
    }

    /**
     * Only a public no-argument constructor is accepted. A non-public one throws RuntimeException.
     * A missing constructor or an access or instantiation failure throws RuntimeException with it
     * as the cause. Anything else, such as an exception from the constructor itself, is rethrown
     * unchecked.
     */
    public static ViewModel createViewModel(Class modelClass) {
        try {
            try {
                Constructor declaredConstructor = modelClass.getDeclaredConstructor(new Class[0]);
                if (Modifier.isPublic(declaredConstructor.getModifiers())) {
                    try {
                        Object instance = declaredConstructor.newInstance(new Object[0]);
                        instance.getClass();
                        return (ViewModel) instance;
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                    } catch (InstantiationException e) {
                        throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                    }
                }
                throw new RuntimeException("Cannot create an instance of " + modelClass);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * A missing key and a value that is not a Bundle are treated the same. Both throw
     * IllegalArgumentException.
     */
    public static final Bundle getSavedState_impl(Bundle bundle, String key) {
        Bundle savedState = bundle.getBundle(key);
        if (savedState != null) {
            return savedState;
        }
        throw new IllegalArgumentException("No valid saved state was found for the key '" + key + "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.");
    }

    public static final void resetRange(Object[] array, int fromIndex, int toIndex) {
        // A null array throws here even when the range is empty.
        array.getClass();
        // Clears slots fromIndex up to but not including toIndex. For example, (a, 1, 3) nulls
        // a[1] and a[2], and fromIndex >= toIndex changes nothing.
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            fromIndex++;
        }
    }

    public static final String subarrayContentToString(Object[] array, int offset, int length, AbstractMutableList thisCollection) {
        // The capacity is only a starting guess, and the builder grows as needed.
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append('[');
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            Object obj = array[offset + index];
            // The match is by reference. It prints a marker instead of calling the collection's
            // own toString, which would recurse.
            if (obj == thisCollection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append(']');
        return sb.toString();
    }

    public static final Object trySendBlocking(Object obj, SendChannel sendChannel) {
        // The arguments are passed in the reverse order from this method's parameters.
        return kotlinx.coroutines.channels.ChannelsKt.trySendBlocking(sendChannel, obj);
    }

    @Override
    public int hashCode() {
        switch (this.$r8$classId) {
            case 9:
                // The hash comes from the class's simple name, so all instances of the same class
                // share it.
                return toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (this.$r8$classId) {
            case 9:
                // Uses the Kotlin simple name of the runtime class.
                String simpleName = Reflection.getOrCreateKotlinClass(getClass()).getSimpleName();
                simpleName.getClass();
                return simpleName;
            default:
                return super.toString();
        }
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so the original throwable escapes unchanged, even a
        // checked one.
        throw (T) thrown;
    }
}
