/*
 * Binds a layout with a LinearLayout root to an ImageView, three TextViews and a Button, each in a
 * final field. The inflate overloads build the tree and pass its root to bind, which checks five
 * ids in field order before calling the private constructor. The first child not found stops
 * binding with a NullPointerException naming its id.
 */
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

public final class DialogVersionExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final Button versionchecklibVersionDialogCommit;

  private DialogVersionExplainBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn,
      @NonNull TextView tvMsg, @NonNull TextView tvTitle, @NonNull TextView tvVersion,
      @NonNull Button versionchecklibVersionDialogCommit) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
    this.versionchecklibVersionDialogCommit = versionchecklibVersionDialogCommit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView attaches the root when asked and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_version_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionExplainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first three ids come from com.jallero.cloudphone.R and the last two from this package's R.
      // Each must name a view in the layout inflated here.
      id = com.jallero.cloudphone.R.id.close_btn;
      // id holds each lookup's value before it runs, so a break leaves the failing id ready for
      // the error path.
      ImageView closeBtn = (ImageView) rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.tv_msg;
      TextView tvMsg = (TextView) rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Lookups stop at the first null, so a missing tv_version means the commit Button is never
      // searched for.
      id = R.id.tv_version;
      TextView tvVersion = (TextView) rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.versionchecklib_version_dialog_commit;
      // Unlike the other children this one is cast to Button, so the layout must declare a Button
      // or a subclass of it under this id.
      Button versionchecklibVersionDialogCommit = (Button) rootView.findViewById(id);
      if (versionchecklibVersionDialogCommit == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogVersionExplainBinding((LinearLayout) rootView, closeBtn, tvMsg, tvTitle,
          tvVersion, versionchecklibVersionDialogCommit);
    }
    // getResourceName turns the failing id into its full resource name, whichever of the two R
    // classes it came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
