/*
 * Wraps the item_coupon layout. bind takes the root LinearLayout as couponBox, then finds six text
 * views and a RelativeLayout numberBox by id, in the order of the constructor parameters. inflate
 * builds the tree and defers to bind, and the resulting object exposes every view through final
 * fields with no other state.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind takes it from the root rather than searching by id.
   */
  @NonNull
  public final LinearLayout couponBox;

  @NonNull
  public final TextView couponTitle;

  @NonNull
  public final TextView couponType;

  /**
   * Bound from the id coupon_type_Sale, whose mixed case differs from the camel-case field name.
   */
  @NonNull
  public final TextView couponTypeSale;

  @NonNull
  public final TextView couponValue;

  @NonNull
  public final TextView createdAtTime;

  @NonNull
  public final TextView deadLine;

  @NonNull
  public final RelativeLayout numberBox;

  private ItemCouponBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout couponBox,
      @NonNull TextView couponTitle, @NonNull TextView couponType,
      @NonNull TextView couponTypeSale, @NonNull TextView couponValue,
      @NonNull TextView createdAtTime, @NonNull TextView deadLine,
      @NonNull RelativeLayout numberBox) {
    this.rootView = rootView;
    this.couponBox = couponBox;
    this.couponTitle = couponTitle;
    this.couponType = couponType;
    this.couponTypeSale = couponTypeSale;
    this.couponValue = couponValue;
    this.createdAtTime = createdAtTime;
    this.deadLine = deadLine;
    this.numberBox = numberBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent supplies only layout parameters; addView below
    // attaches and needs parent non-null.
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast first, so a non-LinearLayout root throws ClassCastException before any of the seven
      // lookups.
      LinearLayout couponBox = (LinearLayout) rootView;

      id = R.id.couponTitle;
      TextView couponTitle = rootView.findViewById(id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.couponType;
      TextView couponType = rootView.findViewById(id);
      if (couponType == null) {
        break missingId;
      }

      id = R.id.coupon_type_Sale;
      TextView couponTypeSale = rootView.findViewById(id);
      if (couponTypeSale == null) {
        break missingId;
      }

      id = R.id.couponValue;
      TextView couponValue = rootView.findViewById(id);
      if (couponValue == null) {
        break missingId;
      }

      id = R.id.createdAtTime;
      TextView createdAtTime = rootView.findViewById(id);
      if (createdAtTime == null) {
        break missingId;
      }

      id = R.id.deadLine;
      TextView deadLine = rootView.findViewById(id);
      if (deadLine == null) {
        break missingId;
      }

      // numberBox is looked up last; a missing numberBox is reported only when all six text views
      // were found.
      id = R.id.numberBox;
      RelativeLayout numberBox = rootView.findViewById(id);
      if (numberBox == null) {
        break missingId;
      }

      // rootView and couponBox both receive the same LinearLayout.
      return new ItemCouponBinding((LinearLayout) rootView, couponBox, couponTitle, couponType,
          couponTypeSale, couponValue, createdAtTime, deadLine, numberBox);
    }
    // For a layout lacking both couponType and deadLine, id holds R.id.couponType here, since that
    // lookup breaks first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
