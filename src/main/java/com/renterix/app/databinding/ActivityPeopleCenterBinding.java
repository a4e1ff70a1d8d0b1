/*
 * Collects the views of the activity_people_center layout: one Button, five RelativeLayout rows
 * and four TextViews, all fetched by ID under a RelativeLayout root. inflate turns the layout
 * resource into a view tree and passes its root to bind. bind checks the ten IDs in a fixed order
 * and stops at the first missing one, throwing a NullPointerException that names it. Once
 * construction succeeds, callers use the public fields directly.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivityPeopleCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button exitLogon;

  @NonNull
  public final RelativeLayout rtlAccount;

  @NonNull
  public final RelativeLayout rtlAvatar;

  @NonNull
  public final RelativeLayout rtlMail;

  @NonNull
  public final RelativeLayout rtlNiche;

  @NonNull
  public final RelativeLayout rtlSex;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvNiche;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so each field is set
   * once and is never null.
   */
  private ActivityPeopleCenterBinding(@NonNull RelativeLayout rootView, @NonNull Button exitLogon,
      @NonNull RelativeLayout rtlAccount, @NonNull RelativeLayout rtlAvatar,
      @NonNull RelativeLayout rtlMail, @NonNull RelativeLayout rtlNiche,
      @NonNull RelativeLayout rtlSex, @NonNull TextView tvAccount, @NonNull TextView tvEmail,
      @NonNull TextView tvGender, @NonNull TextView tvNiche) {
    this.rootView = rootView;
    this.exitLogon = exitLogon;
    this.rtlAccount = rtlAccount;
    this.rtlAvatar = rtlAvatar;
    this.rtlMail = rtlMail;
    this.rtlNiche = rtlNiche;
    this.rtlSex = rtlSex;
    this.tvAccount = tvAccount;
    this.tvEmail = tvEmail;
    this.tvGender = tvGender;
    this.tvNiche = tvNiche;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPeopleCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate is called with false so that parent only shapes the layout parameters. When
   * attachToParent is true the root is added with addView, which requires a non-null parent.
   */
  @NonNull
  public static ActivityPeopleCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_people_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPeopleCenterBinding bind(@NonNull View rootView) {
    // Each step writes id before findViewById, so a break leaves id on the missing view. For
    // example, if rtl_mail is absent, the checks for exit_logon, rtl_account and rtl_avatar pass,
    // the break happens with id equal to R.id.rtl_mail, and the message ends with that resource's
    // full name.
    int id;
    missingId: {
      id = R.id.exit_logon;
      Button exitLogon = rootView.findViewById(id);
      if (exitLogon == null) {
        break missingId;
      }

      id = R.id.rtl_account;
      RelativeLayout rtlAccount = rootView.findViewById(id);
      if (rtlAccount == null) {
        break missingId;
      }

      id = R.id.rtl_avatar;
      RelativeLayout rtlAvatar = rootView.findViewById(id);
      if (rtlAvatar == null) {
        break missingId;
      }

      id = R.id.rtl_mail;
      RelativeLayout rtlMail = rootView.findViewById(id);
      if (rtlMail == null) {
        break missingId;
      }

      id = R.id.rtl_niche;
      RelativeLayout rtlNiche = rootView.findViewById(id);
      if (rtlNiche == null) {
        break missingId;
      }

      id = R.id.rtl_sex;
      RelativeLayout rtlSex = rootView.findViewById(id);
      if (rtlSex == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_niche;
      TextView tvNiche = rootView.findViewById(id);
      if (tvNiche == null) {
        break missingId;
      }

      // This is reached only when all ten views were found. The cast requires the layout root to
      // be a RelativeLayout; otherwise ClassCastException is thrown.
      return new ActivityPeopleCenterBinding((RelativeLayout) rootView, exitLogon, rtlAccount,
          rtlAvatar, rtlMail, rtlNiche, rtlSex, tvAccount, tvEmail, tvGender, tvNiche);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
