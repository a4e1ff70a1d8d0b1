/*
 * Gives typed access to a floating view, a frame layout, a progress bar and its LinearLayout
 * container, a texture renderer and two text views, all under a ConstraintLayout root. inflate
 * creates the tree from the resource. bind resolves seven IDs in a fixed order, drawing them from
 * two R classes, and throws a NullPointerException naming the first one not found.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lzf.easyfloat.widget.activityfloat.FloatingView;
import com.renterix.app.R;
import com.timmy.mylibrary.MyTextureViewRenderer;

/**
 * Holds the views of activity_phone_view_1. Three of the IDs come from com.jallero.cloudphone.R, not
 * this app's R.
 */
public final class ActivityPhoneView1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingView floatingView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ProgressBar loadBar;

  @NonNull
  public final LinearLayout loadView;

  /**
   * The view carrying the surfaceViewRenderer ID must be a MyTextureViewRenderer or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyTextureViewRenderer surfaceViewRenderer;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView textViewNetworkDelay;

  private ActivityPhoneView1Binding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingView floatingView, @NonNull FrameLayout frameLayout,
      @NonNull ProgressBar loadBar, @NonNull LinearLayout loadView,
      @NonNull MyTextureViewRenderer surfaceViewRenderer, @NonNull TextView textHint,
      @NonNull TextView textViewNetworkDelay) {
    this.rootView = rootView;
    this.floatingView = floatingView;
    this.frameLayout = frameLayout;
    this.loadBar = loadBar;
    this.loadView = loadView;
    this.surfaceViewRenderer = surfaceViewRenderer;
    this.textHint = textHint;
    this.textViewNetworkDelay = textViewNetworkDelay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_view_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneView1Binding bind(@NonNull View rootView) {
    // id is written before each lookup, so on a break getResourceName reports the ID that failed,
    // whichever R class it came from.
    int id;
    missingId: {
      id = R.id.floatingView;
      FloatingView floatingView = rootView.findViewById(id);
      if (floatingView == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // This ID is taken from com.jallero.cloudphone.R. The layout view must carry the ID declared
      // there, and renaming an ID in this app's R does not affect this lookup.
      id = com.jallero.cloudphone.R.id.loadBar;
      ProgressBar loadBar = rootView.findViewById(id);
      if (loadBar == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.loadView;
      LinearLayout loadView = rootView.findViewById(id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.surfaceViewRenderer;
      MyTextureViewRenderer surfaceViewRenderer = rootView.findViewById(id);
      if (surfaceViewRenderer == null) {
        break missingId;
      }

      // textHint is the third ID taken from the other package. The lookups around it,
      // surfaceViewRenderer and text_view_network_delay, use this app's R.
      id = com.jallero.cloudphone.R.id.textHint;
      TextView textHint = rootView.findViewById(id);
      if (textHint == null) {
        break missingId;
      }

      // This is the last check. If every lookup succeeds, control reaches the constructor;
      // otherwise the break sends it to the exception below.
      id = R.id.text_view_network_delay;
      TextView textViewNetworkDelay = rootView.findViewById(id);
      if (textViewNetworkDelay == null) {
        break missingId;
      }

      return new ActivityPhoneView1Binding((ConstraintLayout) rootView, floatingView, frameLayout,
          loadBar, loadView, surfaceViewRenderer, textHint, textViewNetworkDelay);
    }
    // getResourceName returns the name in the package:type/entry form, so the message shows
    // exactly which layout ID was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
