/*
 * Wraps the views of the item_bug layout. inflate builds it and passes the root to bind, which
 * treats the root itself as bugBox and looks up the status, commit-time and description text views
 * by id before calling the private constructor. Callers then read the views from the final fields,
 * and no other state is kept.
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

public final class ItemBugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, since bind takes it from the root rather than searching by id.
   */
  @NonNull
  public final LinearLayout bugBox;

  @NonNull
  public final TextView bugStatus;

  @NonNull
  public final TextView commitTime;

  @NonNull
  public final TextView descriptionText;

  private ItemBugBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bugBox,
      @NonNull TextView bugStatus, @NonNull TextView commitTime,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.bugBox = bugBox;
    this.bugStatus = bugStatus;
    this.commitTime = commitTime;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; when attachToParent is true, parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.item_bug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBugBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any id lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if all three text views exist.
      LinearLayout bugBox = (LinearLayout) rootView;

      id = R.id.bugStatus;
      TextView bugStatus = rootView.findViewById(id);
      if (bugStatus == null) {
        break missingId;
      }

      id = R.id.commitTime;
      TextView commitTime = rootView.findViewById(id);
      if (commitTime == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      return new ItemBugBinding((LinearLayout) rootView, bugBox, bugStatus, commitTime,
          descriptionText);
    }
    // If both commitTime and descriptionText are absent, id still holds R.id.commitTime here, so
    // only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
