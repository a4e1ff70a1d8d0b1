/*
 * Binds the fragment_upload_complete layout, whose root view is itself the EasyRecyclerView.
 * Unlike the other bindings, bind performs no child lookups: it only checks the root for null and
 * casts it.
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

public final class FragmentUploadCompleteBinding implements ViewBinding {
  @NonNull
  private final EasyRecyclerView rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final EasyRecyclerView recyclerView;

  private FragmentUploadCompleteBinding(@NonNull EasyRecyclerView rootView,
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
  public static FragmentUploadCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upload_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadCompleteBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    EasyRecyclerView recyclerView = (EasyRecyclerView) rootView;

    return new FragmentUploadCompleteBinding((EasyRecyclerView) rootView, recyclerView);
  }
}
