/*
 * Wraps the item_cloud_phone_device layout, whose root is a ConstraintLayout. bind finds the IP
 * and name text views by their snake_case ids and stores them with the root, and the inflate
 * overloads feed a freshly built tree into bind.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ItemCloudPhoneDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceIp;

  @NonNull
  public final TextView deviceName;

  private ItemCloudPhoneDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceIp, @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceIp = deviceIp;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudPhoneDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudPhoneDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, sets layout parameters; the view is added to it only when
    // attachToParent is true, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.item_cloud_phone_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudPhoneDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.device_ip;
      TextView deviceIp = rootView.findViewById(id);
      if (deviceIp == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemCloudPhoneDeviceBinding((ConstraintLayout) rootView, deviceIp, deviceName);
    }
    // getResourceName turns the stored id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
