/*
 * Binds the popupwindow_bug_status layout: a RelativeLayout root with three TextViews. The inflate
 * overloads create the tree from the layout and hand its root to bind. bind looks up typeAll,
 * typeComplete and typeProcessing in that order. It either builds an immutable instance holding
 * them or throws a NullPointerException naming the first one that is absent.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class PopupwindowBugStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView typeAll;

  @NonNull
  public final TextView typeComplete;

  @NonNull
  public final TextView typeProcessing;

  private PopupwindowBugStatusBinding(@NonNull RelativeLayout rootView, @NonNull TextView typeAll,
      @NonNull TextView typeComplete, @NonNull TextView typeProcessing) {
    this.rootView = rootView;
    this.typeAll = typeAll;
    this.typeComplete = typeComplete;
    this.typeProcessing = typeProcessing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowBugStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the root is added with addView afterwards, so attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static PopupwindowBugStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_bug_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if typeComplete and typeProcessing are both missing, id holds typeComplete's ID
   * when the block is left. The message then names typeComplete only.
   */
  @NonNull
  public static PopupwindowBugStatusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.typeAll;
      TextView typeAll = rootView.findViewById(id);
      if (typeAll == null) {
        break missingId;
      }

      id = R.id.typeComplete;
      TextView typeComplete = rootView.findViewById(id);
      if (typeComplete == null) {
        break missingId;
      }

      id = R.id.typeProcessing;
      TextView typeProcessing = rootView.findViewById(id);
      if (typeProcessing == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all three lookups, so a root of another class throws
      // ClassCastException only once every child has been found.
      return new PopupwindowBugStatusBinding((RelativeLayout) rootView, typeAll, typeComplete,
          typeProcessing);
    }
    // Turns the stored ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
