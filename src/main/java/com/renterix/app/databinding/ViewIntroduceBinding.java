/*
 * Binds the view_introduce layout, a LinearLayout root with one ImageView and one TextView. Each
 * inflate overload builds the tree and passes its root to bind. bind finds introduce_hint_img and
 * then introduce_hint_text and stores both in an immutable instance. If either is absent, bind
 * throws a NullPointerException naming the first one missing.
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

public final class ViewIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView introduceHintImg;

  @NonNull
  public final TextView introduceHintText;

  private ViewIntroduceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView introduceHintImg, @NonNull TextView introduceHintText) {
    this.rootView = rootView;
    this.introduceHintImg = introduceHintImg;
    this.introduceHintText = introduceHintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; addView adds the root afterwards, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static ViewIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if both children are missing, id still holds introduce_hint_img when the block is
   * left, so only that name appears in the message.
   */
  @NonNull
  public static ViewIntroduceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.introduce_hint_img;
      ImageView introduceHintImg = rootView.findViewById(id);
      if (introduceHintImg == null) {
        break missingId;
      }

      id = R.id.introduce_hint_text;
      TextView introduceHintText = rootView.findViewById(id);
      if (introduceHintText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ViewIntroduceBinding((LinearLayout) rootView, introduceHintImg,
          introduceHintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
