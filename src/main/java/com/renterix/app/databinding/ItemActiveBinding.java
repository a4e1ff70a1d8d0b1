/*
 * Binds the item_active layout. Its LinearLayout root also serves as the activeBox field,
 * alongside five children: four TextViews and an ImageView. Both inflate overloads delegate to
 * bind, which casts the root for activeBox and then looks up the five children in order. It builds
 * the binding, or throws a NullPointerException naming the first missing ID.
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

public final class ItemActiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; it is not looked up separately.
   */
  @NonNull
  public final LinearLayout activeBox;

  /**
   * A TextView here, while FragmentMeBinding binds a LinearLayout under a field of the same name.
   * Each binding's lookup only searches the view tree it is given.
   */
  @NonNull
  public final TextView activeCode;

  @NonNull
  public final TextView activeType;

  @NonNull
  public final ImageView codeIdentity;

  @NonNull
  public final TextView durationTime;

  @NonNull
  public final TextView termValidity;

  private ItemActiveBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout activeBox,
      @NonNull TextView activeCode, @NonNull TextView activeType, @NonNull ImageView codeIdentity,
      @NonNull TextView durationTime, @NonNull TextView termValidity) {
    this.rootView = rootView;
    this.activeBox = activeBox;
    this.activeCode = activeCode;
    this.activeType = activeType;
    this.codeIdentity = codeIdentity;
    this.durationTime = durationTime;
    this.termValidity = termValidity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The root itself is used as activeBox, so it is cast before any lookup. A root that is not
      // a LinearLayout throws ClassCastException here, before any ID is recorded.
      LinearLayout activeBox = (LinearLayout) rootView;

      id = com.jallero.cloudphone.R.id.activeCode;
      TextView activeCode = rootView.findViewById(com.jallero.cloudphone.R.id.activeCode);
      if (activeCode == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.activeType;
      TextView activeType = rootView.findViewById(com.jallero.cloudphone.R.id.activeType);
      if (activeType == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.codeIdentity;
      ImageView codeIdentity = rootView.findViewById(com.jallero.cloudphone.R.id.codeIdentity);
      if (codeIdentity == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.durationTime;
      TextView durationTime = rootView.findViewById(com.jallero.cloudphone.R.id.durationTime);
      if (durationTime == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.termValidity;
      TextView termValidity = rootView.findViewById(com.jallero.cloudphone.R.id.termValidity);
      if (termValidity == null) {
        break missingId;
      }

      // activeBox and rootView receive the same object.
      return new ItemActiveBinding((LinearLayout) rootView, activeBox, activeCode, activeType,
          codeIdentity, durationTime, termValidity);
    }
    // Reached only when one of the five child lookups broke out, so id names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
