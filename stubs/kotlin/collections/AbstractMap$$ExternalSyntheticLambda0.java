package kotlin.collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for an optimiser lambda class: writes each reported Long into a long state. It lies in a
 * kotlin package, which Robolectric loads outside its sandbox, so it reaches the state's setter
 * reflectively rather than through the sandbox's MutableLongState type.
 */
public final class AbstractMap$$ExternalSyntheticLambda0 implements Function1 {
    public final Object state;
    public final byte $r8$classId;

    public AbstractMap$$ExternalSyntheticLambda0(Object state, byte classId) {
        this.state = state;
        this.$r8$classId = classId;
    }

    @Override
    public Object invoke(Object value) {
        try {
            state.getClass().getMethod("setLongValue", long.class).invoke(state, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
