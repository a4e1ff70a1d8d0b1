/*
 * Binds the fragment_uploading layout: a RelativeLayout root with an included hint view and a
 * RecyclerView. bind finds the included view by ID and wraps it in its own ViewEmptyBinding. The
 * included view's children are therefore reached through that nested binding, not through fields
 * here.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class FragmentUploadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included view, created in bind from the view found under UploadingHint.
   */
  @NonNull
  public final ViewEmptyBinding UploadingHint;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentUploadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewEmptyBinding UploadingHint, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.UploadingHint = UploadingHint;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_uploading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = com.jallero.cloudphone.R.id.UploadingHint;
      View UploadingHint = rootView.findViewById(com.jallero.cloudphone.R.id.UploadingHint);
      if (UploadingHint == null) {
        break missingId;
      }
      // The nested bind runs before the recyclerView lookup. Anything ViewEmptyBinding.bind throws
      // therefore propagates from here before recyclerView is checked.
      ViewEmptyBinding binding_UploadingHint = ViewEmptyBinding.bind(UploadingHint);

      id = com.jallero.cloudphone.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(com.jallero.cloudphone.R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root.
      return new FragmentUploadingBinding((RelativeLayout) rootView, binding_UploadingHint,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
