package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of layout_app_bar (title and back button, found by the base activity). */
public final class AppBarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private AppBarBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view must be a ConstraintLayout, or the cast throws. No child view is looked up or
   * checked.
   */
  public static AppBarBinding bind(View rootView) {
    return new AppBarBinding((ConstraintLayout) rootView);
  }
}
