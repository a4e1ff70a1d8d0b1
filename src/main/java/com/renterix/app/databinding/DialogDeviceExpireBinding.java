/*
 * Holds typed references to a dialog layout with a close image and two text views. inflate creates
 * the view tree and passes its root to bind, which checks the three children in order and builds
 * the object only when all are found. If any child is missing, it throws with that child's
 * resource name.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogDeviceExpireBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so this is the layout's top-level view, and getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView immediateRenewal;

  @NonNull
  public final TextView shareBtn;

  /**
   * Reached only from bind once all three lookups have returned non-null views.
   */
  private DialogDeviceExpireBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn,
      @NonNull TextView immediateRenewal, @NonNull TextView shareBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.immediateRenewal = immediateRenewal;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static DialogDeviceExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is always called with false, so it returns this layout's root and not parent; when
    // attachToParent is true the root is added to parent afterwards, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.dialog_device_expire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceExpireBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, so on a break id names the view that was absent, e.g. shareBtn if
    // only that one is missing.
    missingId: {
      // The field closeBtn is filled from the id close_btn, so the layout must use that spelling.
      id = com.jallero.cloudphone.R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.immediateRenewal;
      TextView immediateRenewal = rootView.findViewById(id);
      if (immediateRenewal == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.shareBtn;
      TextView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      return new DialogDeviceExpireBinding((LinearLayout) rootView, closeBtn, immediateRenewal,
          shareBtn);
    }
    // The resource name is looked up only on failure, to make the exception text readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
