/*
 * Binds the view_navibar_no_title layout: a RelativeLayout root with an ImageView and a TextView.
 * The inflate overloads create the tree and pass its root to bind. bind finds backBtn and then
 * rightBtn and stores both in an immutable instance. If either is absent, bind throws a
 * NullPointerException naming the first one missing.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ViewNavibarNoTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * rightBtn is a TextView, not an ImageView; a view of another class under its ID makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final TextView rightBtn;

  private ViewNavibarNoTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView rightBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.rightBtn = rightBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavibarNoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; addView adds the root afterwards, so attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static ViewNavibarNoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_navibar_no_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavibarNoTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The backBtn ID comes from com.jallero.cloudphone.R, while rightBtn uses com.renterix.app.R. The
      // layout must carry both constants, and a missing backBtn is reported before rightBtn is
      // checked.
      id = com.jallero.cloudphone.R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      TextView rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both lookups succeed; any other root class throws
      // ClassCastException here.
      return new ViewNavibarNoTitleBinding((RelativeLayout) rootView, backBtn, rightBtn);
    }
    // Resolves the stored ID to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
