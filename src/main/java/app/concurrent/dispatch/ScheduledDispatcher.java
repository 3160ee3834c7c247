package app.concurrent.dispatch;

import fa.l0_2;
import fa.o1_2;
import fa.q0_2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base dispatcher whose delayed call g is handed to l0_2's default scheduling.
 */
public abstract class ScheduledDispatcher extends o1_2 implements l0_2 {
    public ScheduledDispatcher() {
    }

    public ScheduledDispatcher(DefaultConstructorMarker marker) {
    }

    @Override
    public q0_2 g(long timeMillis, Runnable block, o9.f_2 context) {
        return l0_2.a_2.a(timeMillis, block, context);
    }
}
