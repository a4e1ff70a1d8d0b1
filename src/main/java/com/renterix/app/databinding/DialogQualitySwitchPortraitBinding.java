/*
 * Wraps a layout whose ConstraintLayout root holds four TextViews, so callers reach each one
 * through a typed final field instead of their own lookups. Both inflate overloads end in bind,
 * which finds every child by id and only then calls the private constructor. If any child is
 * absent, bind throws an exception naming that id, so a half-filled instance is never returned.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogQualitySwitchPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView qualityAuto;

  @NonNull
  public final TextView qualityFhd;

  @NonNull
  public final TextView qualityHd;

  @NonNull
  public final TextView qualitySd;

  private DialogQualitySwitchPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView qualityAuto, @NonNull TextView qualityFhd, @NonNull TextView qualityHd,
      @NonNull TextView qualitySd) {
    this.rootView = rootView;
    this.qualityAuto = qualityAuto;
    this.qualityFhd = qualityFhd;
    this.qualityHd = qualityHd;
    this.qualitySd = qualitySd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQualitySwitchPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_* attributes are dropped and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQualitySwitchPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params;
    // attaching is then done by addView, so parent must be non-null whenever attachToParent is
    // true or that call throws.
    View root = inflater.inflate(R.layout.dialog_quality_switch_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQualitySwitchPortraitBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so when a lookup returns null and breaks out, id
    // still holds the failing id. Lookups run in field order and only the first missing view is
    // reported.
    missingId: {
      id = R.id.quality_auto;
      TextView qualityAuto = (TextView) rootView.findViewById(id);
      if (qualityAuto == null) {
        break missingId;
      }

      id = R.id.quality_fhd;
      TextView qualityFhd = (TextView) rootView.findViewById(id);
      if (qualityFhd == null) {
        break missingId;
      }

      id = R.id.quality_hd;
      TextView qualityHd = (TextView) rootView.findViewById(id);
      if (qualityHd == null) {
        break missingId;
      }

      id = R.id.quality_sd;
      TextView qualitySd = (TextView) rootView.findViewById(id);
      if (qualitySd == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even after all
      // four children were found.
      return new DialogQualitySwitchPortraitBinding((ConstraintLayout) rootView, qualityAuto,
          qualityFhd, qualityHd, qualitySd);
    }
    // Reached only through a break; getResourceName turns the failing int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
