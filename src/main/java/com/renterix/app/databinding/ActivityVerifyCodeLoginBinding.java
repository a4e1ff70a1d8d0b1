/*
 * Binds the SMS-code login layout. Its LinearLayout root holds a navigation-bar include, a login
 * Button, three TextViews and two SmsEditText fields. inflate builds the tree, and bind looks the
 * views up in field order, wrapping the include in its own binding. The first missing view stops
 * bind with a NullPointerException naming it, so callers get either every field set or no binding
 * at all.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.renterix.app.view.SmsEditText;

public final class ActivityVerifyCodeLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the include's binding, so the navigation bar's children are reached through its typed
   * fields.
   */
  @NonNull
  public final ViewNavibarNoTitleBinding appBar;

  @NonNull
  public final Button btnLogin;

  /**
   * Declared as TextView, not Button, so the layout's register and forgot-password views need only
   * be TextViews; casting these fields to Button would fail.
   */
  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView forgetPwd;

  @NonNull
  public final SmsEditText phoneEditText;

  @NonNull
  public final SmsEditText smsSendCodeEdit;

  @NonNull
  public final TextView welcomeSlogan;

  private ActivityVerifyCodeLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ViewNavibarNoTitleBinding appBar, @NonNull Button btnLogin,
      @NonNull TextView btnRegister, @NonNull TextView forgetPwd,
      @NonNull SmsEditText phoneEditText, @NonNull SmsEditText smsSendCodeEdit,
      @NonNull TextView welcomeSlogan) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.forgetPwd = forgetPwd;
    this.phoneEditText = phoneEditText;
    this.smsSendCodeEdit = smsSendCodeEdit;
    this.welcomeSlogan = welcomeSlogan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verify_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyCodeLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run app_bar, btnLogin, btnRegister, forgetPwd, phone_edit_text,
    // sms_send_code_edit, welcomeSlogan. If both btnLogin and welcomeSlogan are missing, only
    // btnLogin's name appears in the message.
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }
      // The nested bind may throw by itself if the included layout lacks one of its own required
      // views.
      ViewNavibarNoTitleBinding binding_appBar = ViewNavibarNoTitleBinding.bind(appBar);

      id = R.id.btnLogin;
      Button btnLogin = rootView.findViewById(R.id.btnLogin);
      if (btnLogin == null) {
        break missingId;
      }

      // Only this id comes from com.jallero.cloudphone.R; the other ids use this package's R. The view
      // in the layout must carry that integer.
      id = com.jallero.cloudphone.R.id.btnRegister;
      TextView btnRegister = rootView.findViewById(com.jallero.cloudphone.R.id.btnRegister);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.forgetPwd;
      TextView forgetPwd = rootView.findViewById(R.id.forgetPwd);
      if (forgetPwd == null) {
        break missingId;
      }

      id = R.id.phone_edit_text;
      SmsEditText phoneEditText = rootView.findViewById(R.id.phone_edit_text);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.sms_send_code_edit;
      SmsEditText smsSendCodeEdit = rootView.findViewById(R.id.sms_send_code_edit);
      if (smsSendCodeEdit == null) {
        break missingId;
      }

      id = R.id.welcomeSlogan;
      TextView welcomeSlogan = rootView.findViewById(R.id.welcomeSlogan);
      if (welcomeSlogan == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and the cast requires a LinearLayout
      // root.
      return new ActivityVerifyCodeLoginBinding((LinearLayout) rootView, binding_appBar, btnLogin,
          btnRegister, forgetPwd, phoneEditText, smsSendCodeEdit, welcomeSlogan);
    }
    // If id is unknown to these resources, getResourceName throws Resources.NotFoundException
    // before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
