package kotlinx.coroutines.android;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Stand-in for an optimiser lambda class: forwards a tap position, with its scope, to onTap. */
public final class HandlerContext$$ExternalSyntheticLambda1 implements Function1 {
    public final Function2 onTap;
    public final Object scope;
    public final byte $r8$classId;

    public HandlerContext$$ExternalSyntheticLambda1(Function2 onTap, Object scope, byte classId) {
        this.onTap = onTap;
        this.scope = scope;
        this.$r8$classId = classId;
    }

    @Override
    public Object invoke(Object offset) {
        onTap.invoke(scope, offset);
        return Unit.INSTANCE;
    }
}
