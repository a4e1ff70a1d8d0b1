/*
 * Binds the views of the activity_member_center layout into one object, with a typed field for
 * each required view. inflate builds the layout from its resource and hands the root to bind. bind
 * looks up each view by ID in a fixed order and wraps the app_bar view in its own nested binding.
 * It throws a NullPointerException naming the first ID it cannot find; on success getRoot returns
 * the same root that was passed in.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivityMemberCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is not a View but the nested binding built from the view with ID app_bar, so that view's
   * children are reached through this object.
   */
  @NonNull
  public final ViewTopbarShadowBinding appBar;

  @NonNull
  public final CardView layoutProduct;

  @NonNull
  public final TextView payBtn;

  @NonNull
  public final TextView textActivity;

  @NonNull
  public final TextView textActivityTitle;

  @NonNull
  public final TextView textViewProductName;

  private ActivityMemberCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewTopbarShadowBinding appBar, @NonNull CardView layoutProduct,
      @NonNull TextView payBtn, @NonNull TextView textActivity,
      @NonNull TextView textActivityTitle, @NonNull TextView textViewProductName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.layoutProduct = layoutProduct;
    this.payBtn = payBtn;
    this.textActivity = textActivity;
    this.textActivityTitle = textActivityTitle;
    this.textViewProductName = textViewProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so parent only supplies layout parameters.
   * Attaching happens afterward through addView, which needs a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_member_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberCenterBinding bind(@NonNull View rootView) {
    // id is written before every lookup, so after a break out of the labeled block it still holds
    // the ID that failed, and getResourceName turns it into a readable name for the exception
    // message.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      ViewTopbarShadowBinding binding_appBar = ViewTopbarShadowBinding.bind(appBar);

      id = R.id.layout_product;
      CardView layoutProduct = rootView.findViewById(id);
      if (layoutProduct == null) {
        break missingId;
      }

      id = R.id.payBtn;
      TextView payBtn = rootView.findViewById(id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.text_activity;
      TextView textActivity = rootView.findViewById(id);
      if (textActivity == null) {
        break missingId;
      }

      id = R.id.text_activity_title;
      TextView textActivityTitle = rootView.findViewById(id);
      if (textActivityTitle == null) {
        break missingId;
      }

      id = R.id.text_view_product_name;
      TextView textViewProductName = rootView.findViewById(id);
      if (textViewProductName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new ActivityMemberCenterBinding((ConstraintLayout) rootView, binding_appBar,
          layoutProduct, payBtn, textActivity, textActivityTitle, textViewProductName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
