/*
 * Binds the view_main_topbar layout, a RelativeLayout root with an ImageView and a TextView. The
 * inflate overloads build the tree and hand its root to bind. bind finds questionBtn, takes the
 * root as toolbar, then finds tv_toolbar_title, and stores all three in an immutable instance.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ViewMainTopbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView questionBtn;

  /**
   * Holds the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  private ViewMainTopbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView questionBtn,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.questionBtn = questionBtn;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainTopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added with addView after unattached inflation, so attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static ViewMainTopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_main_topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainTopbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // If questionBtn is missing, the exception is thrown before the root is ever cast.
      id = R.id.questionBtn;
      ImageView questionBtn = rootView.findViewById(id);
      if (questionBtn == null) {
        break missingId;
      }

      // The toolbar is the root view itself.
      RelativeLayout toolbar = (RelativeLayout) rootView;

      // The toolbar cast above runs before this lookup. A root that is not a RelativeLayout
      // therefore throws ClassCastException before tv_toolbar_title is checked.
      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only after both lookups succeed.
      return new ViewMainTopbarBinding((RelativeLayout) rootView, questionBtn, toolbar,
          tvToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
