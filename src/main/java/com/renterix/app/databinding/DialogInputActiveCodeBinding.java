/*
 * Binds a dialog layout with a text entry field between cancel and confirm text buttons. inflate
 * creates the view tree and hands its root to bind, which looks up the three children in order.
 * bind builds the binding only when all three exist; otherwise it throws, naming the first missing
 * id.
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

public final class DialogInputActiveCodeBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the layout's root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView sureBtn;

  /**
   * Called only from bind, after all three lookups returned views.
   */
  private DialogInputActiveCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull EditText editText, @NonNull TextView sureBtn) {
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

  /**
   * Inflates without a parent; the caller attaches getRoot() itself.
   */
  @NonNull
  public static DialogInputActiveCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputActiveCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root, not parent; when attachToParent is
    // true, the root is added in the next step and parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_input_active_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputActiveCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancelBtn, editText, sureBtn; the first null breaks out with id still set to it,
    // so a layout lacking only sureBtn reports sureBtn.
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

      return new DialogInputActiveCodeBinding((LinearLayout) rootView, cancelBtn, editText,
          sureBtn);
    }
    // The missing view's resource name is appended to the fixed message before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
