package app.ads;

import k9.o_2;

/**
 * Shared singleton that clears startLoading once a load ends, whether it succeeded or failed.
 */
public final class ResetLoadingCallback extends x9.k_2 implements w9.l_2 {

    public static final ResetLoadingCallback INSTANCE = new ResetLoadingCallback();


    public ResetLoadingCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object loaded) {
        ((Boolean) loaded).booleanValue();
        AdManager.startLoading = false;
        return o_2.a;
    }
}
