/*
 * View binding for TimeView's layout: inflate builds the LinearLayout, and the constructor finds
 * the three text views by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.alrilio.vpnapp.R;

/** Binding of layout_time_view, TimeView's hours, minutes and seconds. */
public final class LayoutTimeViewBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final AppCompatTextView tvHour;
  public final AppCompatTextView tvMinute;
  public final AppCompatTextView tvSecond;

  private LayoutTimeViewBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById gives null for a missing id, so such a field would stay null rather than
    // failing here.
    this.tvHour = rootView.findViewById(R.id.tvHour);
    this.tvMinute = rootView.findViewById(R.id.tvMinute);
    this.tvSecond = rootView.findViewById(R.id.tvSecond);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutTimeViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false keeps the root detached, leaving TimeView to add it.
    return new LayoutTimeViewBinding((LinearLayout) inflater.inflate(R.layout.layout_time_view, parent, false));
  }
}
