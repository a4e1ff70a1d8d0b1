/*
 * Binds a layout whose LinearLayout root holds an ImageView and a RecyclerView, exposing both as
 * final fields. Inflation and binding are split so an already inflated view can be passed straight
 * to bind. Both children are looked up by id in order, and the first one missing causes a
 * NullPointerException naming it.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final RecyclerView shareList;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn,
      @NonNull RecyclerView shareList) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.shareList = shareList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; addView then attaches only on request,
    // and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each findViewById keeps the failing id available after a break out of
      // the block.
      id = com.jallero.cloudphone.R.id.closeBtn;
      ImageView closeBtn = (ImageView) rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.shareList;
      RecyclerView shareList = (RecyclerView) rootView.findViewById(id);
      if (shareList == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the layout's root type changes,
      // independent of the id checks.
      return new DialogShareBinding((LinearLayout) rootView, closeBtn, shareList);
    }
    // getResourceName expands the failing id into its package:type/entry form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
