/*
 * Binds the fragment_no_active layout, a LinearLayout root with three TextViews and one ImageView,
 * to typed fields. Both inflate overloads inflate the layout and hand the root to bind. bind looks
 * up the four children in order and either builds the binding or throws a NullPointerException
 * naming the first missing ID.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class FragmentNoActiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activeNewDevice;

  @NonNull
  public final TextView clickBtn;

  @NonNull
  public final TextView friendlyTips;

  @NonNull
  public final ImageView hintImg;

  private FragmentNoActiveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activeNewDevice, @NonNull TextView clickBtn, @NonNull TextView friendlyTips,
      @NonNull ImageView hintImg) {
    this.rootView = rootView;
    this.activeNewDevice = activeNewDevice;
    this.clickBtn = clickBtn;
    this.friendlyTips = friendlyTips;
    this.hintImg = hintImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_no_active, parent, false);
    // With a null parent and attachToParent true, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoActiveBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The lookup order decides which ID is reported. If activeNewDevice and clickBtn exist but
    // friendlyTips does not, the break leaves id at friendlyTips's ID, and that name ends up in
    // the exception message.
    missingId: {
      id = com.jallero.cloudphone.R.id.activeNewDevice;
      TextView activeNewDevice = rootView.findViewById(com.jallero.cloudphone.R.id.activeNewDevice);
      if (activeNewDevice == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.clickBtn;
      TextView clickBtn = rootView.findViewById(com.jallero.cloudphone.R.id.clickBtn);
      if (clickBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.friendlyTips;
      TextView friendlyTips = rootView.findViewById(com.jallero.cloudphone.R.id.friendlyTips);
      if (friendlyTips == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintImg;
      ImageView hintImg = rootView.findViewById(com.jallero.cloudphone.R.id.hintImg);
      if (hintImg == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentNoActiveBinding((LinearLayout) rootView, activeNewDevice, clickBtn,
          friendlyTips, hintImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
