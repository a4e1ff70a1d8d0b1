/*
 * Binds a layout with a LinearLayout root and three TextViews to typed fields. The inflate
 * overloads build the view tree and hand its root to bind, which resolves each child by id before
 * the constructor runs. A missing child stops binding with a NullPointerException naming the id.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogRestartDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView sureBtn;

  private DialogRestartDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView hintText, @NonNull TextView sureBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.hintText = hintText;
    this.sureBtn = sureBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestartDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestartDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the root is attached afterwards by addView, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_restart_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestartDeviceBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so the error path below knows which id was being searched when
    // the block was left.
    int id;
    missingId: {
      // The view ids here come from com.jallero.cloudphone.R, while the layout comes from this
      // package's R. Each id must match a view in the inflated layout, or bind throws.
      id = com.jallero.cloudphone.R.id.cancelBtn;
      TextView cancelBtn = (TextView) rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintText;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.sureBtn;
      TextView sureBtn = (TextView) rootView.findViewById(id);
      if (sureBtn == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; a different root type throws
      // ClassCastException rather than the missing-id error.
      return new DialogRestartDeviceBinding((LinearLayout) rootView, cancelBtn, hintText, sureBtn);
    }
    // Only a break reaches this point, so id names the first lookup that returned null, such as
    // hintText when cancelBtn was found but hintText was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
