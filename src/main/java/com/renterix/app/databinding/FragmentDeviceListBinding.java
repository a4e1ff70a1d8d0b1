/*
 * Binds fragment_device_list, a LinearLayout root that holds an included top bar, a shadow view
 * and a ViewPager. bind finds each child by id in order, wraps the included bar in its own
 * ViewMainTopbarBinding and uses the root itself as deviceErrorBox. The first missing id ends the
 * lookups and is reported by name in a NullPointerException.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.renterix.app.R;

public final class FragmentDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a raw view, so the top bar's children are reached through
   * appBar's own fields.
   */
  @NonNull
  public final ViewMainTopbarBinding appBar;

  @NonNull
  public final View barShadow;

  @NonNull
  public final LinearLayout deviceErrorBox;

  @NonNull
  public final ViewPager viewpager;

  private FragmentDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull ViewMainTopbarBinding appBar, @NonNull View barShadow,
      @NonNull LinearLayout deviceErrorBox, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.barShadow = barShadow;
    this.deviceErrorBox = deviceErrorBox;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // Runs before barShadow is looked up, so any exception thrown by the nested bind surfaces
      // ahead of a missing barShadow.
      ViewMainTopbarBinding binding_appBar = ViewMainTopbarBinding.bind(appBar);

      id = com.jallero.cloudphone.R.id.barShadow;
      View barShadow = rootView.findViewById(id);
      if (barShadow == null) {
        break missingId;
      }

      // Taken from the root rather than by id, so this step cannot fail and does not change id;
      // the viewpager lookup below sets id as usual.
      LinearLayout deviceErrorBox = (LinearLayout) rootView;

      id = com.jallero.cloudphone.R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new FragmentDeviceListBinding((LinearLayout) rootView, binding_appBar, barShadow,
          deviceErrorBox, viewpager);
    }
    // id holds whichever lookup returned null last: app_bar, barShadow or viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
