/*
 * View binding for the server list screen: inflate builds the layout without a parent and binds
 * its RecyclerView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrilio.vpnapp.R;

/** Binding of activity_server. */
public final class ActivityServerBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final RecyclerView list;

  private ActivityServerBinding(LinearLayout rootView, RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityServerBinding inflate(LayoutInflater inflater) {
    // Not attached to any parent; the caller sets the root as content.
    View root = inflater.inflate(R.layout.activity_server, null, false);
    RecyclerView list = ViewBindings.findChildViewById(root, R.id.list);
    // A layout lacking R.id.list fails at once, with the id's resource name in the message.
    if (list == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.list)));
    }
    // The cast requires the layout's root to be a LinearLayout.
    return new ActivityServerBinding((LinearLayout) root, list);
  }
}
