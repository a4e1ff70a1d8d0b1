/*
 * Binds the popupwindow_account_list layout, a LinearLayout root holding one RecyclerView. Each
 * inflate overload builds the tree and passes its root to bind. bind finds the RecyclerView by ID
 * and wraps it, with the root, in an immutable instance; if the RecyclerView is absent, bind
 * throws a NullPointerException naming its ID.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class PopupwindowAccountListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only after bind has confirmed the lookup returned a view, so it is never null.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private PopupwindowAccountListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and then added with addView, so attachToParent true needs a
   * non-null parent. The binding's root is always the layout root.
   */
  @NonNull
  public static PopupwindowAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowAccountListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The ID comes from com.jallero.cloudphone.R, so the layout must hold a view with that constant.
      // The root must be a LinearLayout, or the cast below throws.
      id = com.jallero.cloudphone.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when the RecyclerView lookup succeeded.
      return new PopupwindowAccountListBinding((LinearLayout) rootView, recyclerView);
    }
    // id still holds the ID of the lookup that failed, which is the only one this method makes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
