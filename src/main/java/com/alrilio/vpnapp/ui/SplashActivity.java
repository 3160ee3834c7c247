/*
 * Splash screen that runs a progress bar up to 100 over nine seconds while it requests a start ad
 * and preloads the connect, home and result ads. If the frequency limit applies, or adAction is
 * invoked with false, it stops the animation and moves to home. Each time the activity resumes
 * with a start ad cached, showSplashAd stops the bar, fills it and shows the ad, and the ad's
 * completion launches SplashDelayCoroutine. goToHome either returns to an existing HomeActivity or
 * starts a new one, and finishes the splash in both cases.
 */
package com.alrilio.vpnapp.ui;

import androidx.viewbinding.ViewBinding;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdLoader;
import app.ads.AdManager;
import app.ads.LoadingDoneCallback;

import com.blankj.utilcode.util.ActivityUtils;
import com.alrilio.vpnapp.R;
import com.alrilio.vpnapp.entity.AdPos;
import com.alrilio.vpnapp.entity.Ads;

import base.HomeActivityRef;
import databinding.ActivitySplashBinding;

import androidx.viewbinding.ViewBindings;

import app.ui.handlers.SplashAnimationListener;

import kotlin.Unit;

import limits.FrequencyLimiter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.List;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends HomeActivityRef {

    public static final int ZERO_INDEX = 0;

    /**
     * cancelProgressAnimator sets this to null, so every use checks for null first.
     */
    public ValueAnimator progressAnimator;

    @Override
    public void bindClickListeners() {
    }

    @Override
    public ViewBinding inflateBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_splash, (ViewGroup) null, false);
        // missingId tracks the view being looked up, so the exception names whichever of the logo
        // or progress bar is missing.
        int missingId = R.id.ivLogo;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.ivLogo);
        if (imageView != null) {
            missingId = R.id.progressbar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.progressbar);
            if (progressBar != null) {
                return new ActivitySplashBinding((ConstraintLayout) inflate, imageView, progressBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void initData() {
        Function1<Boolean, Unit> adAction = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean b) {
                // Only a false result while the activity is still active leaves the splash; true
                // leaves the splash in place.
                if (!b.booleanValue() && isActive()) {
                    cancelProgressAnimator();
                    goToHome();
                }
                return Unit.INSTANCE;
            }
        };

        AdManager adManager = AdManager.INSTANCE;
        // When the FrequencyLimiter says the daily limit is reached, the start ad is skipped and
        // the splash goes straight to home.
        if (new FrequencyLimiter(1).isLimited()) {
            adAction.invoke(false);
        } else {
            List<Ads> startAds = AdManager.startAds;
            boolean isEmpty = startAds == null || startAds.isEmpty();
            if (!isEmpty) {
                // When isExpired reports the cached start ads as expired, the first entry is
                // removed before deciding whether a new load is needed.
                if (adManager.isExpired(AdManager.startIns)) {
                    AdManager.startIns.remove(ZERO_INDEX);
                }
                // startLoading guards against starting a second start-ad load while one is in
                // flight.
                if (AdManager.startIns.isEmpty() && !AdManager.startLoading) {
                    AdManager.startLoading = true;
                    new AdLoader().loadAd(AdPos.POS_START, new LoadingDoneCallback(adAction));
                }
            }
        }

        // These positions are preloaded whether or not the start ad was limited or requested.
        adManager.preloadConnect();
        adManager.preloadHome();
        adManager.preloadResult();

        // Cancelling first discards any animator from an earlier run, so two animators never drive
        // the bar at once.
        cancelProgressAnimator();
        // Animates from the bar's current progress to 100; with 9000 ms and linear interpolation,
        // a start from 0 advances one percent every 90 ms.
        progressAnimator = ValueAnimator.ofInt(((ActivitySplashBinding) getBinding()).progressBar.getProgress(), 100);
        ValueAnimator progressAnimator = this.progressAnimator;
        if (progressAnimator != null) {
            progressAnimator.setDuration(9000L); // 9 seconds
            progressAnimator.setInterpolator(new LinearInterpolator());
            SplashAnimationListener listener = new SplashAnimationListener(this);
            progressAnimator.addUpdateListener(listener);
        }

        ValueAnimator animator = this.progressAnimator;
        if (animator != null) {
            animator.start();
        }
    }

    public final void cancelProgressAnimator() {
        ValueAnimator animator = progressAnimator;
        if (animator != null) {
            animator.cancel();
        }
        progressAnimator = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // recreate rebuilds the activity instead of keeping its current state for the new intent.
        recreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume lets a cached start ad be shown whenever the splash comes back
        // to the foreground.
        showSplashAd();
    }

    @Override
    public void onDestroy() {
        cancelProgressAnimator();
        super.onDestroy();
    }

    public final void showSplashAd() {
        AdManager adManager = AdManager.INSTANCE;
        // Returns when no start ad is cached or the activity is not active. Otherwise the
        // animation is stopped and the bar jumps to 100 before the ad is shown.
        if (AdManager.startIns.isEmpty() || !isActive()) {
            return;
        }

        cancelProgressAnimator();
        setProgressCompat(100);

        // This action is passed to showAd. It launches SplashDelayCoroutine on the lifecycle
        // scope, so the coroutine is cancelled if the activity is destroyed.
        Function0<Unit> showAdAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(SplashActivity.this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SplashDelayCoroutine(SplashActivity.this).run(continuation));
                return Unit.INSTANCE;
            }
        };

        adManager.showAd(getActivity(), AdPos.POS_START, showAdAction);
    }

    public final void setProgressCompat(int value) {
        // The animated setProgress overload exists only from API 24 (N); older devices set the
        // value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((ActivitySplashBinding) getBinding()).progressBar.setProgress(value, true);
        } else {
            ((ActivitySplashBinding) getBinding()).progressBar.setProgress(value);
        }
    }

    public final void goToHome() {
        if (!isActive()) {
            return;
        }
        // If HomeActivity is already in the back stack, finishing with no transition animation
        // returns to it instead of creating a duplicate.
        if (ActivityUtils.isActivityExistsInStack(HomeActivity.class)) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
