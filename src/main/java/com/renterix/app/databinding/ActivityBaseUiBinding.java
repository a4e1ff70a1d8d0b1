package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

/**
 * Shared shell layout with a shadow view and a frame container. Both are required.
 */
public final class ActivityBaseUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View barShadow;

  @NonNull
  public final FrameLayout flViewContainer;

  private ActivityBaseUiBinding(@NonNull LinearLayout rootView, @NonNull View barShadow,
      @NonNull FrameLayout flViewContainer) {
    this.rootView = rootView;
    this.barShadow = barShadow;
    this.flViewContainer = flViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates unattached so bind receives the root itself.
    View root = inflater.inflate(R.layout.activity_base_ui, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseUiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being checked, so a break reports exactly the missing one.
    missingId: {
      id = com.jallero.cloudphone.R.id.barShadow;
      View barShadow = rootView.findViewById(id);
      if (barShadow == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.fl_view_container;
      FrameLayout flViewContainer = rootView.findViewById(id);
      if (flViewContainer == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout.
      return new ActivityBaseUiBinding((LinearLayout) rootView, barShadow, flViewContainer);
    }
    // This is reached only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
