/*
 * Binds the view_nomore layout, which has only a LinearLayout root and no child IDs. inflate
 * creates the tree and bind wraps the root, so the binding offers nothing beyond getRoot.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ViewNomoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewNomoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNomoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added with addView after unattached inflation, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static ViewNomoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_nomore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no lookups to fail, the only checks are the null check and the LinearLayout cast. The
   * cast throws ClassCastException for any other root type.
   */
  @NonNull
  public static ViewNomoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewNomoreBinding((LinearLayout) rootView);
  }
}
