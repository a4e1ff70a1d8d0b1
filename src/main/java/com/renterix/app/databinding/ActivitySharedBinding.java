/*
 * Wraps the root of a layout that exposes no child views, so the binding carries only its root.
 * inflate builds the tree, and bind checks the root for null and casts it.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivitySharedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySharedBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shared, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharedBinding bind(@NonNull View rootView) {
    // A null root is reported with the plain message "rootView" rather than a resource name, since
    // no child id is involved.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new ActivitySharedBinding((ConstraintLayout) rootView);
  }
}
