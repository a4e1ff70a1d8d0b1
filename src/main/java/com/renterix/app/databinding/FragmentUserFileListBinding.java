/*
 * Binds the fragment_user_file_list layout: a LinearLayout root with an upload Button and an
 * EasyRecyclerView. Both inflate overloads end in bind, which finds the two children in order. It
 * either constructs the binding or throws a NullPointerException naming the first ID not found.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.renterix.app.R;

public final class FragmentUserFileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpload;

  /**
   * Found as a descendant by ID, unlike the upload-complete binding, where the list is the root
   * itself.
   */
  @NonNull
  public final EasyRecyclerView recyclerView;

  private FragmentUserFileListBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpload,
      @NonNull EasyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserFileListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If the button is absent, id stays at btnUpload's ID and the list is never looked up.
    missingId: {
      id = com.jallero.cloudphone.R.id.btnUpload;
      Button btnUpload = rootView.findViewById(com.jallero.cloudphone.R.id.btnUpload);
      if (btnUpload == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.recyclerView;
      // findViewById returns its result as the declared type. If the view under this ID is not an
      // EasyRecyclerView, the assignment's implicit cast throws ClassCastException.
      EasyRecyclerView recyclerView = rootView.findViewById(com.jallero.cloudphone.R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentUserFileListBinding((LinearLayout) rootView, btnUpload, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
