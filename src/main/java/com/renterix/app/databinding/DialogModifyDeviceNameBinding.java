/*
 * Gives typed access to the three required views of the dialog_modify_device_name layout. inflate
 * creates the hierarchy from the layout resource and hands its root to bind. bind finds each child
 * by id and builds the binding only when all three are found; otherwise it throws. The binding
 * holds only references, and none of them are reassigned after construction.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogModifyDeviceNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView sureBtn;

  private DialogModifyDeviceNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull EditText editText, @NonNull TextView sureBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.editText = editText;
    this.sureBtn = sureBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifyDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifyDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the call returns the inflated root
    // itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_modify_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModifyDeviceNameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so if cancelBtn and sureBtn are both absent only cancelBtn
    // appears in the message, because the break stops further checks.
    missingId: {
      id = com.jallero.cloudphone.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.sureBtn;
      TextView sureBtn = rootView.findViewById(id);
      if (sureBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups succeed; a root of another
      // class throws ClassCastException.
      return new DialogModifyDeviceNameBinding((LinearLayout) rootView, cancelBtn, editText,
          sureBtn);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
