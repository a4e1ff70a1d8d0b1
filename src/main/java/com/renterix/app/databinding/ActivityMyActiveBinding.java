/*
 * Wraps the activity_my_active layout, whose root is an EasyRecyclerView and the only view the
 * binding exposes. inflate creates it from the resource, and bind casts the root rather than
 * searching for children.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.renterix.app.R;

public final class ActivityMyActiveBinding implements ViewBinding {
  @NonNull
  private final EasyRecyclerView rootView;

  /**
   * This refers to the same object as rootView and getRoot.
   */
  @NonNull
  public final EasyRecyclerView recyclerView;

  private ActivityMyActiveBinding(@NonNull EasyRecyclerView rootView,
      @NonNull EasyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public EasyRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyActiveBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check stops a null root from ending up in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an EasyRecyclerView throws ClassCastException here.
    EasyRecyclerView recyclerView = (EasyRecyclerView) rootView;

    return new ActivityMyActiveBinding((EasyRecyclerView) rootView, recyclerView);
  }
}
