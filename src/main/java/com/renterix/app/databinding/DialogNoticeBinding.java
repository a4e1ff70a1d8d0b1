package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

/**
 * A view binding class for the layout 'dialog_notice.xml'. This class provides direct access to the
 * views in the layout.
 */
public final class DialogNoticeBinding implements ViewBinding {
  /** The root view of the layout 'dialog_notice.xml'. */
  @NonNull
  private final LinearLayout rootView;
  /** The view 'btnKnown'. */
  @NonNull
  public final Button btnKnown;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  private DialogNoticeBinding(@NonNull LinearLayout rootView, @NonNull Button btnKnown,
      @NonNull ImageView closeBtn, @NonNull TextView tvMsg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnKnown = btnKnown;
    this.closeBtn = closeBtn;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout for this binding.
   *
   * @param layoutInflater The layout inflater.
   * @return The binding.
   */
  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates the layout for this binding.
   *
   * @param layoutInflater The layout inflater.
   * @param parent The view group that will be the parent for the binding.
   * @param attachToParent Whether to automatically attach to the parent.
   * @return The binding.
   */
  @NonNull
  public static DialogNoticeBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params. The manual addView means
    // attachToParent true requires a non-null parent.
    View root = layoutInflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the given view hierarchy to the layout for this binding.
   *
   * @param rootView The root view of the hierarchy containing the layout for the binding.
   * @return The binding.
   */
  @NonNull
  public static DialogNoticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null, and id keeps that view's ID for the exception below.
      id = com.jallero.cloudphone.R.id.btnKnown;
      Button btnKnown = rootView.findViewById(id);
      if (btnKnown == null) {
        break missingId;
      }

      // From here the XML IDs are snake_case (close_btn, tv_msg, tv_title) while the fields are
      // camelCase. Renaming either side must keep this pairing.
      id = com.jallero.cloudphone.R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogNoticeBinding((LinearLayout) rootView, btnKnown, closeBtn, tvMsg, tvTitle);
    }
    // id names the first view that was not found, not every missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
