package app.ads;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LoadingDoneCallback extends Lambda implements Function1 {

    public final Function1<Boolean, Unit> onAdLoadDone;

    public LoadingDoneCallback(Function1<? super Boolean, Unit> onAdLoadDone) {
        super(1);
        this.onAdLoadDone = (Function1<Boolean, Unit>) onAdLoadDone;
    }

    @Override
    public Object invoke(Object loaded) {
        boolean booleanValue = (Boolean) loaded;
        // startLoading is cleared before the wrapped callback runs, so that callback may start a
        // new start-ad load.
        AdManager.startLoading = false;
        Function1<Boolean, Unit> callback = this.onAdLoadDone;
        // A null wrapped callback only clears the flag.
        if (callback != null) {
            callback.invoke(booleanValue);
        }
        return Unit.INSTANCE;
    }
}
