/*
 * Binds the popupwindow_device_list layout: a RelativeLayout root holding one RecyclerView. Each
 * inflate overload builds the tree and passes the root to bind. bind finds the RecyclerView by ID
 * and stores it, with the root, in an immutable instance; if the RecyclerView is absent, bind
 * throws a NullPointerException naming its ID.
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

public final class PopupwindowDeviceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null once bind returns, because a failed lookup throws before the constructor runs.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private PopupwindowDeviceListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and then added with addView, so attachToParent true needs a
   * non-null parent. The binding's root stays the layout's root either way.
   */
  @NonNull
  public static PopupwindowDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowDeviceListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The ID comes from com.jallero.cloudphone.R, so the layout must hold a view with that constant.
      // The root must be a RelativeLayout, or the cast below throws.
      id = com.jallero.cloudphone.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after the RecyclerView lookup succeeded.
      return new PopupwindowDeviceListBinding((RelativeLayout) rootView, recyclerView);
    }
    // id still holds the ID of the single lookup, the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
