/*
 * View binding for the splash screen, keeping its ConstraintLayout root and the progress bar.
 */
package databinding;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_splash. */
public final class ActivitySplashBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  /**
   * AppStartTest waits for this bar to run to 100 before home opens.
   */
  public final ProgressBar progressBar;

  public ActivitySplashBinding(ConstraintLayout rootView, AppCompatImageView ivLogo, ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
