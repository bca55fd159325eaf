package kotlin.collections;

import androidx.compose.runtime.MutableLongState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stand-in for an optimiser lambda class: writes each reported Long into a long state. */
public final class AbstractMap$$ExternalSyntheticLambda0 implements Function1 {
    public final MutableLongState state;
    public final byte $r8$classId;

    public AbstractMap$$ExternalSyntheticLambda0(MutableLongState state, byte classId) {
        this.state = state;
        this.$r8$classId = classId;
    }

    @Override
    public Object invoke(Object value) {
        state.setLongValue((Long) value);
        return Unit.INSTANCE;
    }
}
