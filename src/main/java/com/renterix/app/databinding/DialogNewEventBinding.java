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

/**
 * A view binding class for the layout 'dialog_new_event.xml'. This class provides direct access to
 * the views in the layout.
 */
public final class DialogNewEventBinding implements ViewBinding {
  /** The root view of the layout 'dialog_new_event.xml'. */
  @NonNull
  private final LinearLayout rootView;
  /** The view 'clickBtn'. */
  @NonNull
  public final TextView clickBtn;
  /** The view 'closeBtn'. */
  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView defaultPic;

  @NonNull
  public final TextView hintDetails;

  @NonNull
  public final TextView hintTitle;

  private DialogNewEventBinding(@NonNull LinearLayout rootView, @NonNull TextView clickBtn,
      @NonNull ImageView closeBtn, @NonNull ImageView defaultPic, @NonNull TextView hintDetails,
      @NonNull TextView hintTitle) {
    this.rootView = rootView;
    this.clickBtn = clickBtn;
    this.closeBtn = closeBtn;
    this.defaultPic = defaultPic;
    this.hintDetails = hintDetails;
    this.hintTitle = hintTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout for this binding.
   *
   * @param layoutInflater The layout inflater.
   * @return The binding.
   */
  @NonNull
  public static DialogNewEventBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates the layout for this binding.
   *
   * @param layoutInflater The layout inflater.
   * @param parent The view group that will be the parent for the binding.
   * @param attachToParent Whether to automatically attach to the parent.
   * @return The binding.
   */
  @NonNull
  public static DialogNewEventBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false makes the root's layout_* attributes resolve against parent while
    // the view stays detached until addView below. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = layoutInflater.inflate(R.layout.dialog_new_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given view hierarchy to the layout for this binding.
   *
   * @param rootView The root view of the hierarchy containing the layout for the binding.
   * @return The binding.
   */
  @NonNull
  public static DialogNewEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Every view is required. The first lookup that returns null leaves the block with id still
      // set to that view's ID, and later views are not searched.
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

      id = com.jallero.cloudphone.R.id.defaultPic;
      ImageView defaultPic = rootView.findViewById(id);
      if (defaultPic == null) {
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

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new DialogNewEventBinding((LinearLayout) rootView, clickBtn, closeBtn, defaultPic,
          hintDetails, hintTitle);
    }
    // getResourceName turns the failing ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
