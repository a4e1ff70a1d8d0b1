/*
 * Binds fragment_file_upload, a LinearLayout root holding an upload button, a folder status text,
 * a RecyclerView and a SwipeRefreshLayout. inflate creates the view tree and calls bind. bind
 * checks the four children in order and either stores them all through the private constructor or
 * throws a NullPointerException naming the first missing id. The fields are final, so a binding
 * keeps pointing at the views it found even if the tree changes later.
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

public final class FragmentFileUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final TextView folderStatusHint;

  /**
   * A plain androidx RecyclerView, unlike the EasyRecyclerView used by the other list layouts
   * bound in this package.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swiperefreshlayout;

  private FragmentFileUploadBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpload,
      @NonNull TextView folderStatusHint, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swiperefreshlayout) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.folderStatusHint = folderStatusHint;
    this.recyclerView = recyclerView;
    this.swiperefreshlayout = swiperefreshlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent while
    // keeping the returned view the layout's root.
    View root = inflater.inflate(R.layout.fragment_file_upload, parent, false);
    // Needs a non-null parent; calling addView on null throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileUploadBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The order matters only for which id is reported: with btnUpload present and
      // folderStatusHint absent, the break leaves id set to the folderStatusHint id.
      id = com.jallero.cloudphone.R.id.btnUpload;
      Button btnUpload = rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.folderStatusHint;
      TextView folderStatusHint = rootView.findViewById(id);
      if (folderStatusHint == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.swiperefreshlayout;
      SwipeRefreshLayout swiperefreshlayout = rootView.findViewById(id);
      if (swiperefreshlayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root is cast to LinearLayout
      // only at this point.
      return new FragmentFileUploadBinding((LinearLayout) rootView, btnUpload, folderStatusHint,
          recyclerView, swiperefreshlayout);
    }
    // getResourceName gives the full package:type/entry name for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
