/*
 * Binds a layout with a RelativeLayout root to two TextViews and an ImageView held in final
 * fields. The inflate overloads feed the inflated root to bind, which resolves the three children
 * by id in field order before calling the constructor. The first child not found is named in a
 * NullPointerException.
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

public final class DialogTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnKnown;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final ImageView tipsImg;

  private DialogTipsBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnKnown,
      @NonNull TextView tipText, @NonNull ImageView tipsImg) {
    this.rootView = rootView;
    this.btnKnown = btnKnown;
    this.tipText = tipText;
    this.tipsImg = tipsImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView when asked, and that
    // call throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is stored before each lookup so the error path can name whichever child was missing.
      id = com.jallero.cloudphone.R.id.btnKnown;
      TextView btnKnown = (TextView) rootView.findViewById(id);
      if (btnKnown == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.tipText;
      TextView tipText = (TextView) rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.tipsImg;
      // tipsImg is cast to ImageView while the two before it are TextViews; each cast must match
      // the view type in the layout or it throws ClassCastException.
      ImageView tipsImg = (ImageView) rootView.findViewById(id);
      if (tipsImg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new DialogTipsBinding((RelativeLayout) rootView, btnKnown, tipText, tipsImg);
    }
    // Reached only on a break; with btnKnown and tipText found but tipsImg missing, the message
    // names the tipsImg id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
