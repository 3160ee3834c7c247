/*
 * View binding for the home content: the connect button with its label, lock image and circular
 * progress bar, the server row with flag and name, the session time, a settings button and the ad
 * container.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/** Binding of layout_main_content, the home screen's content. */
public final class MainContentBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final FrameLayout adParent;
  /**
   * A whole ConstraintLayout acts as the button; ConnectedLookRunnable enables it again once
   * connected.
   */
  public final ConstraintLayout btnConnect;
  public final AppCompatImageView btnSet;
  public final AppCompatImageView ivLock;
  public final AppCompatImageView ivNative;
  public final AppCompatImageView ivServer;
  /**
   * Comes from an outside library; its progress is a float, set to 100f by ConnectedLookRunnable
   * for the connected look.
   */
  public final CircularProgressBar progressbar;
  /**
   * Clicking this row opens the server list, which ConnectFlowTest's pick helper relies on.
   */
  public final ConstraintLayout serverLayout;
  public final AppCompatTextView tvConnect;
  public final AppCompatTextView tvServer;
  /**
   * HH:MM:SS session time, back to 00:00:00 after a disconnect in ConnectFlowTest.
   */
  public final AppCompatTextView tvTime;

  public MainContentBinding(ConstraintLayout rootView, FrameLayout adParent,
      ConstraintLayout btnConnect, AppCompatImageView btnSet, AppCompatImageView ivArrow,
      AppCompatImageView ivConnect, AppCompatImageView ivLock, AppCompatImageView ivNative,
      AppCompatImageView ivServer, AppCompatImageView ivServerCenter,
      CircularProgressBar progressbar, ConstraintLayout serverLayout, AppCompatTextView tvAppName,
      AppCompatTextView tvConnect, AppCompatTextView tvServer, AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.adParent = adParent;
    this.btnConnect = btnConnect;
    this.btnSet = btnSet;
    this.ivLock = ivLock;
    this.ivNative = ivNative;
    this.ivServer = ivServer;
    this.progressbar = progressbar;
    this.serverLayout = serverLayout;
    this.tvConnect = tvConnect;
    this.tvServer = tvServer;
    this.tvTime = tvTime;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
