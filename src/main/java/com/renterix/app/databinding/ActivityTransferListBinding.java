/*
 * Binds the transfer-list layout: a CoordinatorLayout root with a MagicIndicator and a ViewPager.
 * inflate builds the tree, and bind looks up both views, indicator first. It returns a binding
 * only when both are present. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.renterix.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityTransferListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the library's MagicIndicator, so the view found in bind must be that class or a
   * subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewpager;

  private ActivityTransferListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transfer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the indicator is missing, the ViewPager is never looked up and the message names the
    // indicator's id.
    missingId: {
      // Both ids here come from com.jallero.cloudphone.R, so the layout's views must carry those same
      // integers.
      id = com.jallero.cloudphone.R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(com.jallero.cloudphone.R.id.magic_indicator);
      if (magicIndicator == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(com.jallero.cloudphone.R.id.viewpager);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; any other type throws ClassCastException.
      return new ActivityTransferListBinding((CoordinatorLayout) rootView, magicIndicator,
          viewpager);
    }
    // If the recorded id is unknown to rootView's resources, getResourceName throws
    // Resources.NotFoundException instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
