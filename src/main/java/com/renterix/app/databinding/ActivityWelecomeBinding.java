/*
 * Binds the welcome layout: a RelativeLayout root with two TextViews. inflate builds the tree, and
 * bind looks up experienceBtn, then skipBtn. It returns a binding when both exist and otherwise
 * throws a NullPointerException with the missing view's name.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivityWelecomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both fields are typed TextView, so the layout's views need only be TextViews, not Buttons.
   */
  @NonNull
  public final TextView experienceBtn;

  @NonNull
  public final TextView skipBtn;

  private ActivityWelecomeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView experienceBtn, @NonNull TextView skipBtn) {
    this.rootView = rootView;
    this.experienceBtn = experienceBtn;
    this.skipBtn = skipBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelecomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelecomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_welecome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelecomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If experienceBtn is missing, skipBtn is never looked up and the message names experienceBtn.
    missingId: {
      // Both ids come from com.jallero.cloudphone.R, so the layout's views must carry those integers.
      id = com.jallero.cloudphone.R.id.experienceBtn;
      TextView experienceBtn = rootView.findViewById(com.jallero.cloudphone.R.id.experienceBtn);
      if (experienceBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.skipBtn;
      TextView skipBtn = rootView.findViewById(com.jallero.cloudphone.R.id.skipBtn);
      if (skipBtn == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityWelecomeBinding((RelativeLayout) rootView, experienceBtn, skipBtn);
    }
    // If the recorded id is unknown to rootView's resources, getResourceName throws
    // Resources.NotFoundException instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
