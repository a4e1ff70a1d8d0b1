/*
 * Binds fragment_home, a ConstraintLayout root that is also exposed as rootLayout, together with a
 * toolbar area, title text, menu image, shadow and two frame containers. bind looks up seven
 * children by id in a fixed order and takes rootLayout from the root without a lookup. The first
 * id that finds nothing ends the search and is named in a NullPointerException. Fields are final
 * and set once by the private constructor, so getRoot and rootLayout return the same object.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View barShadow;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final FrameLayout layoutDevice;

  @NonNull
  public final FrameLayout layoutRefresh;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final FrameLayout layoutToolbarMenu;

  /**
   * The same instance as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvToolbarTitle;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull View barShadow,
      @NonNull ImageView imageMenu, @NonNull FrameLayout layoutDevice,
      @NonNull FrameLayout layoutRefresh, @NonNull ConstraintLayout layoutToolbar,
      @NonNull FrameLayout layoutToolbarMenu, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.barShadow = barShadow;
    this.imageMenu = imageMenu;
    this.layoutDevice = layoutDevice;
    this.layoutRefresh = layoutRefresh;
    this.layoutToolbar = layoutToolbar;
    this.layoutToolbarMenu = layoutToolbarMenu;
    this.rootLayout = rootLayout;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent, so no parent layout params apply to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookups run in order and stop at the first null; a layout missing both image_menu and
      // layout_device therefore reports image_menu.
      id = R.id.bar_shadow;
      View barShadow = rootView.findViewById(id);
      if (barShadow == null) {
        break missingId;
      }

      id = R.id.image_menu;
      ImageView imageMenu = rootView.findViewById(id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.layout_device;
      FrameLayout layoutDevice = rootView.findViewById(id);
      if (layoutDevice == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      FrameLayout layoutRefresh = rootView.findViewById(id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_menu;
      FrameLayout layoutToolbarMenu = rootView.findViewById(id);
      if (layoutToolbarMenu == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, so id keeps the value from the previous step until the
      // tv_toolbar_title step overwrites it; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new FragmentHomeBinding((ConstraintLayout) rootView, barShadow, imageMenu,
          layoutDevice, layoutRefresh, layoutToolbar, layoutToolbarMenu, rootLayout, tvToolbarTitle);
    }
    // id at this point is the one whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
