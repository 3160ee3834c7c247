/*
 * View binding for the result page, keeping the root, the ad container, the three images, the
 * session TimeView and the server name text.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrilio.vpnapp.widget.TimeView;

/** Binding of activity_result_page. */
public final class ActivityResultPageBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final FrameLayout adParent;
  public final AppCompatImageView ivImg;
  public final AppCompatImageView ivNative;
  public final AppCompatImageView ivServer;
  /**
   * Tests read the session length shown here through timeView.binding's hour, minute and second
   * texts.
   */
  public final TimeView timeView;
  /**
   * Shows the selected server's name; ConnectFlowTest expects the hand-picked city here.
   */
  public final AppCompatTextView tvServer;

  public ActivityResultPageBinding(ConstraintLayout rootView, FrameLayout adParent,
      AppBarBinding appbar, AppCompatImageView ivImg, AppCompatImageView ivNative,
      AppCompatImageView ivServer, TimeView timeView, AppCompatTextView tvServer) {
    this.rootView = rootView;
    this.adParent = adParent;
    this.ivImg = ivImg;
    this.ivNative = ivNative;
    this.ivServer = ivServer;
    this.timeView = timeView;
    this.tvServer = tvServer;
  }

  /**
   * Narrows getRoot's return type to the ConstraintLayout root.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
