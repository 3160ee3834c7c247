/*
 * Abstract main-thread coroutine dispatcher that also implements Delay. Its invokeOnTimeout passes
 * this dispatcher to Delay's default implementation, so timeout blocks are scheduled by the
 * library's default mechanism.
 */
package app.concurrent.dispatch;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base dispatcher whose delayed call invokeOnTimeout is handed to Delay's default scheduling.
 */
public abstract class ScheduledDispatcher extends MainCoroutineDispatcher implements Delay {
    public ScheduledDispatcher() {
    }

    /**
     * The argument is ignored, so this constructor behaves the same as the no-argument one.
     */
    public ScheduledDispatcher(DefaultConstructorMarker marker) {
    }

    @Override
    public DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return Delay.DefaultImpls.invokeOnTimeout(this, timeMillis, block, context);
    }
}
