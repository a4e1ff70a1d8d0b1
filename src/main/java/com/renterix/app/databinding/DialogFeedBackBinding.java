/*
 * Binds a feedback dialog layout: two text buttons, cancel and commit, and two edit fields,
 * descriptionEdit and qqEdit. inflate creates the view tree and hands the root to bind, which
 * looks up the four children in order. A binding is returned only when all four exist; otherwise
 * bind throws, naming the first one missing.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogFeedBackBinding implements ViewBinding {
  /**
   * bind casts the incoming view to LinearLayout, so another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView commitBtn;

  @NonNull
  public final EditText descriptionEdit;

  @NonNull
  public final EditText qqEdit;

  /**
   * Private and called only from bind, so callers always receive four non-null views.
   */
  private DialogFeedBackBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView commitBtn, @NonNull EditText descriptionEdit, @NonNull EditText qqEdit) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.commitBtn = commitBtn;
    this.descriptionEdit = descriptionEdit;
    this.qqEdit = qqEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching.
   */
  @NonNull
  public static DialogFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root; the addView that follows is the only
    // attach step and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.dialog_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedBackBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each lookup, a break leaves the absent view's id in it; e.g.
    // a layout lacking qqEdit passes three checks and then reports qqEdit.
    missingId: {
      id = com.jallero.cloudphone.R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.commitBtn;
      TextView commitBtn = rootView.findViewById(id);
      if (commitBtn == null) {
        break missingId;
      }

      // descriptionEdit and qqEdit are looked up as EditText, so the layout must declare them as
      // EditText or a subclass.
      id = com.jallero.cloudphone.R.id.descriptionEdit;
      EditText descriptionEdit = rootView.findViewById(id);
      if (descriptionEdit == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.qqEdit;
      EditText qqEdit = rootView.findViewById(id);
      if (qqEdit == null) {
        break missingId;
      }

      return new DialogFeedBackBinding((LinearLayout) rootView, cancelBtn, commitBtn,
          descriptionEdit, qqEdit);
    }
    // The error names the resource, not just its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
