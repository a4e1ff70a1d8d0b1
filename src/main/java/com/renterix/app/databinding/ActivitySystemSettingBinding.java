/*
 * Binds the system-settings layout. Its ConstraintLayout root holds two RelativeLayout rows, a
 * logout Button and an included top bar. inflate builds the tree and calls bind, which looks the
 * four up in order and returns a binding only if all exist. A missing view ends bind with a
 * NullPointerException carrying that view's resource name.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivitySystemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout aboutMe;

  /**
   * Holds the include's own binding, which gives typed access to the top bar's children.
   */
  @NonNull
  public final ViewTopbarShadowBinding appBar;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final RelativeLayout changePassword;

  private ActivitySystemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout aboutMe, @NonNull ViewTopbarShadowBinding appBar,
      @NonNull Button btnLogout, @NonNull RelativeLayout changePassword) {
    this.rootView = rootView;
    this.aboutMe = aboutMe;
    this.appBar = appBar;
    this.btnLogout = btnLogout;
    this.changePassword = changePassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_system_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is about_me, app_bar, btn_logout, change_password. If both rows are missing,
    // only about_me is reported, because the first break skips the rest.
    missingId: {
      id = R.id.about_me;
      RelativeLayout aboutMe = rootView.findViewById(R.id.about_me);
      if (aboutMe == null) {
        break missingId;
      }

      id = R.id.app_bar;
      View appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }
      // This nested bind can throw on its own if the top-bar layout lacks a required child.
      ViewTopbarShadowBinding binding_appBar = ViewTopbarShadowBinding.bind(appBar);

      id = R.id.btn_logout;
      Button btnLogout = rootView.findViewById(R.id.btn_logout);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.change_password;
      RelativeLayout changePassword = rootView.findViewById(R.id.change_password);
      if (changePassword == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ActivitySystemSettingBinding((ConstraintLayout) rootView, aboutMe, binding_appBar,
          btnLogout, changePassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
