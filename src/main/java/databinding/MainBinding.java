/*
 * View binding for the home screen: the drawer root, the drawer's contact and privacy buttons, the
 * version text, and the nested binding of the home content.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;

/** Binding of activity_home; the root is also the drawer. */
public final class MainBinding implements ViewBinding {
  private final DrawerLayout rootView;
  public final LinearLayout btnContactUs;
  public final LinearLayout btnPrivacyPolicy;
  public final DrawerLayout drawerLayout;
  /**
   * The connect button, server row and time live here; callers reach them as
   * binding().mainContent.
   */
  public final MainContentBinding mainContent;
  /**
   * AppStartTest expects the version text v1.0.1 here.
   */
  public final AppCompatTextView tvVersion;

  public MainBinding(DrawerLayout rootView, AppCompatImageView bgSet, LinearLayout btnContactUs,
      LinearLayout btnPrivacyPolicy, DrawerLayout drawerLayout, AppCompatImageView ivSetLogo,
      MainContentBinding mainContent, NavigationView navView, AppCompatTextView tvSetAppName,
      AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.btnContactUs = btnContactUs;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.drawerLayout = drawerLayout;
    this.mainContent = mainContent;
    this.tvVersion = tvVersion;
  }

  /**
   * Narrows getRoot to DrawerLayout.
   */
  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }
}
