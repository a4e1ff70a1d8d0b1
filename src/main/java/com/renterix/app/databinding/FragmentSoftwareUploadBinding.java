/*
 * Wraps the fragment_software_upload layout: a LinearLayout root containing an upload Button, a
 * hint TextView, a RecyclerView and a SwipeRefreshLayout. Callers get an instance from inflate,
 * which inflates the layout and delegates to bind, or from bind on an existing root. bind resolves
 * the four children in declaration order and constructs the binding only when every one is
 * present; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class FragmentSoftwareUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swiperefreshlayout;

  private FragmentSoftwareUploadBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpload,
      @NonNull TextView hintText, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swiperefreshlayout) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.hintText = hintText;
    this.recyclerView = recyclerView;
    this.swiperefreshlayout = swiperefreshlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoftwareUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftwareUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to derive layout params; attachment happens below, and only
    // when requested.
    View root = inflater.inflate(R.layout.fragment_software_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftwareUploadBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run in the order button, hint, list, refresh layout. The first null stops the
    // search, so later views are not checked and the error names only that first one.
    missingId: {
      id = com.jallero.cloudphone.R.id.btnUpload;
      Button btnUpload = rootView.findViewById(com.jallero.cloudphone.R.id.btnUpload);
      if (btnUpload == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintText;
      TextView hintText = rootView.findViewById(com.jallero.cloudphone.R.id.hintText);
      if (hintText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(com.jallero.cloudphone.R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.swiperefreshlayout;
      SwipeRefreshLayout swiperefreshlayout =
          rootView.findViewById(com.jallero.cloudphone.R.id.swiperefreshlayout);
      if (swiperefreshlayout == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root.
      return new FragmentSoftwareUploadBinding((LinearLayout) rootView, btnUpload, hintText,
          recyclerView, swiperefreshlayout);
    }
    // Reached only through a break, where id is the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
