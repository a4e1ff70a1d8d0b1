/*
 * Binds the landscape form of a device switch dialog, whose ConstraintLayout root holds a
 * RecyclerView and a title text. inflate creates the view tree and passes the root to bind, which
 * looks up both children in order. The object is built only if both exist; otherwise bind throws
 * with the missing id's name.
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

public final class DialogDeviceSwitchLandscapeBinding implements ViewBinding {
  /**
   * bind casts the incoming view to ConstraintLayout, so a layout with another root type fails
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  /**
   * Called only by bind, once both lookups succeeded.
   */
  private DialogDeviceSwitchLandscapeBinding(@NonNull ConstraintLayout rootView,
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
   * Inflates without a parent, so no container layout params are applied.
   */
  @NonNull
  public static DialogDeviceSwitchLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceSwitchLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns this layout's own root; when attachToParent is
    // true the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_device_switch_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceSwitchLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first absent view.
    missingId: {
      // The portrait binding looks up the same two ids, so both layout variants must define
      // recycler_view and text_title.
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

      return new DialogDeviceSwitchLandscapeBinding((ConstraintLayout) rootView, recyclerView,
          textTitle);
    }
    // Turns the numeric id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
