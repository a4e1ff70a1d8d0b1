/*
 * Binds the activity_main layout, a LinearLayout root holding a BottomNavigationView and a
 * FrameLayout, to typed fields. inflate creates the tree and delegates to bind, which resolves the
 * two children in order. bind throws naming the first missing id, so a returned binding always has
 * both fields set.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renterix.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  /**
   * A FrameLayout reached by id. This class only locates it and puts nothing inside it.
   */
  @NonNull
  public final FrameLayout contentBox;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull FrameLayout contentBox) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.contentBox = contentBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each lookup either falls through to the next one or breaks out of the block with id naming
    // the view that was not found.
    missingId: {
      id = com.jallero.cloudphone.R.id.bottomNavigationView;
      // The generic lookup is cast to BottomNavigationView on assignment, so a different view type
      // under this id throws ClassCastException.
      BottomNavigationView bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.contentBox;
      FrameLayout contentBox = rootView.findViewById(id);
      if (contentBox == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast requires the layout's top-level view
      // to be a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, bottomNavigationView, contentBox);
    }
    // If both children are missing, only bottomNavigationView is named, because its lookup runs
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
