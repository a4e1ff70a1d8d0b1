/*
 * Exposes the four quality_ TextViews of the dialog_quality_switch_landscape layout, whose root is
 * a ConstraintLayout. inflate creates the view tree and passes its root to bind. bind collects the
 * four children and returns the binding only if every one is present; otherwise it throws with the
 * missing id's resource name.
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

public final class DialogQualitySwitchLandscapeBinding implements ViewBinding {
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

  private DialogQualitySwitchLandscapeBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogQualitySwitchLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and has no parent-generated
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQualitySwitchLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for it, while the false flag keeps the
    // returned view as the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_quality_switch_landscape, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQualitySwitchLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the break skips construction, and id still holds that view's id;
    // for example, if quality_hd is absent, quality_sd is never looked up.
    missingId: {
      id = R.id.quality_auto;
      TextView qualityAuto = rootView.findViewById(id);
      if (qualityAuto == null) {
        break missingId;
      }

      id = R.id.quality_fhd;
      TextView qualityFhd = rootView.findViewById(id);
      if (qualityFhd == null) {
        break missingId;
      }

      id = R.id.quality_hd;
      TextView qualityHd = rootView.findViewById(id);
      if (qualityHd == null) {
        break missingId;
      }

      id = R.id.quality_sd;
      TextView qualitySd = rootView.findViewById(id);
      if (qualitySd == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // children were found.
      return new DialogQualitySwitchLandscapeBinding((ConstraintLayout) rootView, qualityAuto,
          qualityFhd, qualityHd, qualitySd);
    }
    // getResourceName converts the stored id into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
