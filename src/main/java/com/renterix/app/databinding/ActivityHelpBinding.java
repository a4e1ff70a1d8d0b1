/*
 * Binds the activity_help layout, a LinearLayout root with three image views and one hint text
 * view, to typed fields. inflate creates the tree and delegates to bind. bind resolves the four
 * children by id in declaration order and throws for the first one that is missing, so a returned
 * binding always has every field set. Callers reach the root through getRoot.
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

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceApply;

  @NonNull
  public final ImageView deviceQuestion;

  @NonNull
  public final ImageView deviceUse;

  @NonNull
  public final TextView noUseHint;

  private ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceApply,
      @NonNull ImageView deviceQuestion, @NonNull ImageView deviceUse,
      @NonNull TextView noUseHint) {
    this.rootView = rootView;
    this.deviceApply = deviceApply;
    this.deviceQuestion = deviceQuestion;
    this.deviceUse = deviceUse;
    this.noUseHint = noUseHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block acts as an early exit. Each successful lookup falls through toward the
    // return, and any null lookup jumps past the block to the exception code below.
    missingId: {
      id = com.jallero.cloudphone.R.id.deviceApply;
      // findViewById is generic, so assigning its result to an ImageView local inserts a cast, and
      // a view of another type under this id throws ClassCastException here instead of returning
      // null.
      ImageView deviceApply = rootView.findViewById(id);
      if (deviceApply == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.deviceQuestion;
      ImageView deviceQuestion = rootView.findViewById(id);
      if (deviceQuestion == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.deviceUse;
      ImageView deviceUse = rootView.findViewById(id);
      if (deviceUse == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.noUseHint;
      TextView noUseHint = rootView.findViewById(id);
      if (noUseHint == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view. The cast requires the root to be a
      // LinearLayout.
      return new ActivityHelpBinding((LinearLayout) rootView, deviceApply, deviceQuestion,
          deviceUse, noUseHint);
    }
    // Because the lookups run in order, only the first missing view is reported. For example, if
    // both deviceUse and noUseHint are absent, the message names deviceUse.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
