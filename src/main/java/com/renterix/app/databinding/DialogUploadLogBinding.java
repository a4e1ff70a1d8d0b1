/*
 * Binds a layout with a LinearLayout root and one TextView child. The root is exposed twice,
 * through getRoot and through the dialogLoadingView field, and both refer to the same object. bind
 * looks up the single TextView by id, and if it is missing a NullPointerException names that id.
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

public final class DialogUploadLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogLoadingView;

  @NonNull
  public final TextView tipTextView;

  private DialogUploadLogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogLoadingView, @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.dialogLoadingView = dialogLoadingView;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object held in dialogLoadingView, so changes made through either reference
    // affect the same view.
    return rootView;
  }

  @NonNull
  public static DialogUploadLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; addView attaches afterwards if asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_upload_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout itself serves as the loading view.
      LinearLayout dialogLoadingView = (LinearLayout) rootView;

      // The root cast just above runs before this lookup, so a root that is not a LinearLayout
      // throws ClassCastException before any id is checked.
      id = com.jallero.cloudphone.R.id.tipTextView;
      TextView tipTextView = (TextView) rootView.findViewById(id);
      if (tipTextView == null) {
        break missingId;
      }

      // rootView and dialogLoadingView are passed as the same object, which is how both fields end
      // up holding one reference.
      return new DialogUploadLogBinding((LinearLayout) rootView, dialogLoadingView, tipTextView);
    }
    // Only the tipTextView lookup can break out of the block, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
