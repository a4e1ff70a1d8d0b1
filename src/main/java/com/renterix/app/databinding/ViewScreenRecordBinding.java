/*
 * Binds the view_screen_record layout: a LinearLayout root holding a countdown TextView and an
 * ImageView named redDot. bind looks up the two children and reuses the root itself as rootLayout,
 * so rootView and rootLayout always refer to the same object.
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

public final class ViewScreenRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recordCountDown;

  @NonNull
  public final ImageView redDot;

  /**
   * Same object as rootView, set from the cast in bind rather than from a lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ViewScreenRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recordCountDown, @NonNull ImageView redDot,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.recordCountDown = recordCountDown;
    this.redDot = redDot;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root; attaching, if asked, happens on the
    // next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_screen_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScreenRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both IDs in this layout come from com.jallero.cloudphone.R.
      id = com.jallero.cloudphone.R.id.recordCountDown;
      TextView recordCountDown = rootView.findViewById(id);
      if (recordCountDown == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.redDot;
      ImageView redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      // rootLayout needs no findViewById because it is the root, so id still holds redDot's ID and
      // this step cannot produce a missing-view error. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ViewScreenRecordBinding((LinearLayout) rootView, recordCountDown, redDot,
          rootLayout);
    }
    // Reached only when one of the two lookups returns null; id names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
