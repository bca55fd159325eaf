package androidx.compose.material3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for an optimiser lambda class: id 13 answers true (wait for touch slop); any other id
 * does nothing.
 */
public final class TextKt$$ExternalSyntheticLambda0 implements Function0 {
    public final byte $r8$classId;

    public TextKt$$ExternalSyntheticLambda0(byte classId) {
        this.$r8$classId = classId;
    }

    @Override
    public Object invoke() {
        return $r8$classId == 13 ? Boolean.TRUE : Unit.INSTANCE;
    }
}
