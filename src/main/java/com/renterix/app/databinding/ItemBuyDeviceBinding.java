/*
 * Wraps the item_buy_device layout. inflate creates the view tree, and bind checks for a
 * RelativeLayout deviceBox and a TextView deviceName under the LinearLayout root, then stores all
 * three in final fields for callers.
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

public final class ItemBuyDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed RelativeLayout; if the view with this id is of another class, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout deviceBox;

  @NonNull
  public final TextView deviceName;

  private ItemBuyDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout deviceBox, @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceBox = deviceBox;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only shapes layout parameters; addView does the attaching, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_buy_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.deviceBox;
      RelativeLayout deviceBox = rootView.findViewById(id);
      if (deviceBox == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      return new ItemBuyDeviceBinding((LinearLayout) rootView, deviceBox, deviceName);
    }
    // Reached only through a break, with id naming the first lookup that returned null, e.g.
    // deviceBox when both views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
