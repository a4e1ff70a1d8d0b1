/*
 * Binds the portrait form of a device switch dialog: a ConstraintLayout root with a RecyclerView
 * and a title text. inflate creates the view tree and hands its root to bind, which finds both
 * children in order. It returns a binding only if both are present and otherwise throws, naming
 * the absent id.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogDeviceSwitchPortraitBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout because bind casts the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  /**
   * Private; bind calls it only after both views were found non-null.
   */
  private DialogDeviceSwitchPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached with no parent params; the caller adds getRoot() where needed.
   */
  @NonNull
  public static DialogDeviceSwitchPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceSwitchPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the result is this layout's root and not parent; attaching
    // happens in the next step and fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_device_switch_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceSwitchPortraitBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds whichever id was tried last, e.g. text_title when the list was found
    // but the title was not.
    missingId: {
      // The same ids as in the landscape binding, so code handling either orientation reaches the
      // same fields.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogDeviceSwitchPortraitBinding((ConstraintLayout) rootView, recyclerView,
          textTitle);
    }
    // The exception carries the resource name, not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
