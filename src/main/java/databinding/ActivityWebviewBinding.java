/*
 * View binding for the web page screen, keeping its LinearLayout root and the WebView that shows
 * the page.
 */
package databinding;

import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** Binding of activity_webview. */
public final class ActivityWebviewBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final WebView webView;

  public ActivityWebviewBinding(LinearLayout rootView, AppBarBinding appbar, WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
