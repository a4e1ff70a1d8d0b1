/*
 * Wraps a dialog layout with an action text, a close image, and a title and details text pair.
 * inflate builds the view tree and passes its root to bind, or bind can be called on an existing
 * view. bind checks the four ids in a fixed order and creates the binding only if all resolve;
 * otherwise it throws, naming the first id that did not.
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

public final class DialogEventCompleteBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it for use as the dialog's
   * content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clickBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView hintDetails;

  @NonNull
  public final TextView hintTitle;

  /**
   * Reached only from bind with four non-null views; the fields are final and never change
   * afterwards.
   */
  private DialogEventCompleteBinding(@NonNull LinearLayout rootView, @NonNull TextView clickBtn,
      @NonNull ImageView closeBtn, @NonNull TextView hintDetails, @NonNull TextView hintTitle) {
    this.rootView = rootView;
    this.clickBtn = clickBtn;
    this.closeBtn = closeBtn;
    this.hintDetails = hintDetails;
    this.hintTitle = hintTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached and gets no container layout params.
   */
  @NonNull
  public static DialogEventCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns this layout's root instead of parent, and parent only shapes
    // layout params; attaching is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_event_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventCompleteBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported: if both hintDetails and hintTitle are
    // missing, the block breaks at hintDetails and only that name appears.
    missingId: {
      id = com.jallero.cloudphone.R.id.clickBtn;
      TextView clickBtn = rootView.findViewById(id);
      if (clickBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintDetails;
      TextView hintDetails = rootView.findViewById(id);
      if (hintDetails == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintTitle;
      TextView hintTitle = rootView.findViewById(id);
      if (hintTitle == null) {
        break missingId;
      }

      return new DialogEventCompleteBinding((LinearLayout) rootView, clickBtn, closeBtn,
          hintDetails, hintTitle);
    }
    // getResourceName turns the integer id into a readable package:type/entry string for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
