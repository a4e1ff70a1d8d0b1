/*
 * Binds the view_empty layout, a LinearLayout root with one ImageView and one TextView. The
 * inflate overloads create the tree and hand its root to bind. bind looks up the image and then
 * the text by ID and builds an immutable instance holding them. If either is absent, bind throws a
 * NullPointerException naming the first one missing.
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

public final class ViewEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both child fields are final and non-null once bind returns.
   */
  @NonNull
  public final ImageView hintImg;

  @NonNull
  public final TextView hintText;

  private ViewEmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView hintImg,
      @NonNull TextView hintText) {
    this.rootView = rootView;
    this.hintImg = hintImg;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the root is added with addView afterwards, so attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Both IDs come from com.jallero.cloudphone.R. Lookups run in order, so a missing hintImg is
      // reported even when hintText is missing as well.
      id = com.jallero.cloudphone.R.id.hintImg;
      ImageView hintImg = rootView.findViewById(id);
      if (hintImg == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintText;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups succeed; any other root class throws
      // ClassCastException here.
      return new ViewEmptyBinding((LinearLayout) rootView, hintImg, hintText);
    }
    // Resolves the stored ID to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
