/*
 * Wraps one inflated dialog layout and keeps typed references to its four child views, so callers
 * do not repeat findViewById lookups. inflate builds the view tree and hands its root to bind;
 * bind can also be called directly on an existing view. bind looks up each child by id in a fixed
 * order and creates the object only when every lookup succeeds, otherwise it throws and names the
 * first id it could not find.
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

public final class DialogCardTicketExpireBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it receives to LinearLayout, so a
   * root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clickBtn;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView hintDetails;

  @NonNull
  public final TextView hintTitle;

  /**
   * Only bind calls this, after all four lookups succeeded, so every field is non-null and final
   * from here on.
   */
  private DialogCardTicketExpireBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clickBtn, @NonNull ImageView closeBtn, @NonNull TextView hintDetails,
      @NonNull TextView hintTitle) {
    this.rootView = rootView;
    this.clickBtn = clickBtn;
    this.closeBtn = closeBtn;
    this.hintDetails = hintDetails;
    this.hintTitle = hintTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left unattached and gets no layout params from a container.
   */
  @NonNull
  public static DialogCardTicketExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardTicketExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, while
    // parent still supplies layout params; the view is added by hand afterwards, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_card_ticket_expire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardTicketExpireBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the missing view's id;
    // e.g. if clickBtn is found but closeBtn is not, the block exits at the second check and the
    // message names closeBtn.
    missingId: {
      id = com.jallero.cloudphone.R.id.clickBtn;
      TextView clickBtn = rootView.findViewById(id);
      if (clickBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintDetails;
      TextView hintDetails = rootView.findViewById(id);
      if (hintDetails == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintTitle;
      TextView hintTitle = rootView.findViewById(id);
      if (hintTitle == null) {
        break missingId;
      }

      return new DialogCardTicketExpireBinding((LinearLayout) rootView, clickBtn, closeBtn,
          hintDetails, hintTitle);
    }
    // getResourceName returns the full package:type/entry name, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
