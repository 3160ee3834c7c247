package app.ads;

import k9.o_2;

public final class LoadingDoneCallback extends x9.k_2 implements w9.l_2 {

    public final w9.l_2<Boolean, o_2> onAdLoadDone;

    public LoadingDoneCallback(w9.l_2<? super Boolean, o_2> onAdLoadDone) {
        super(1);
        this.onAdLoadDone = (w9.l_2<Boolean, o_2>) onAdLoadDone;
    }

    @Override
    public Object invoke(Object loaded) {
        boolean booleanValue = (Boolean) loaded;
        // backLoading is cleared before the wrapped callback runs, so that callback may start a
        // new back load.
        AdManager.backLoading = false;
        w9.l_2<Boolean, o_2> callback = this.onAdLoadDone;
        // A null wrapped callback only clears the flag.
        if (callback != null) {
            callback.invoke(booleanValue);
        }
        return o_2.a;
    }
}
