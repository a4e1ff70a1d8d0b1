/*
 * Binds a dialog layout with a cancel image and a help text button. inflate creates the view tree
 * and passes its root to bind, which finds both children in order. bind returns a binding when
 * both exist and otherwise throws, naming the absent id.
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

public final class DialogGetActiveCodeBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView helpBtn;

  /**
   * Private; only bind creates instances, and only with both views present.
   */
  private DialogGetActiveCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancel,
      @NonNull TextView helpBtn) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.helpBtn = helpBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root stays unattached.
   */
  @NonNull
  public static DialogGetActiveCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGetActiveCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns this layout's root, and attaching happens only through
    // the following addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_get_active_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGetActiveCodeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being tried, so a break leaves the missing one, e.g. helpBtn when
    // only cancel is found.
    missingId: {
      id = com.jallero.cloudphone.R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.helpBtn;
      TextView helpBtn = rootView.findViewById(id);
      if (helpBtn == null) {
        break missingId;
      }

      return new DialogGetActiveCodeBinding((LinearLayout) rootView, cancel, helpBtn);
    }
    // Converts the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
