/*
 * Forwards each splash animator frame to the activity. It updates the progress and calls
 * showSplashAd on every frame. It navigates home only when the value is exactly 100.
 */
package app.ui.handlers

import android.animation.ValueAnimator
import com.alrilio.vpnapp.ui.SplashActivity

internal class SplashAnimationListener(private val activity: SplashActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The cast assumes an integer-valued animator.
        val progress = valueAnimator.animatedValue as Int
        activity.setProgressCompat(progress)
        activity.showSplashAd()
        if (100 == progress) {
            activity.goToHome()
        }
    }
}
