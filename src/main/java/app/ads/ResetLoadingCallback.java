package app.ads;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Shared singleton that clears backLoading once a load ends, whether it succeeded or failed.
 */
public final class ResetLoadingCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public static final ResetLoadingCallback INSTANCE = new ResetLoadingCallback();


    public ResetLoadingCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean loaded) {
        AdManager.backLoading = false;
        return Unit.INSTANCE;
    }
}
