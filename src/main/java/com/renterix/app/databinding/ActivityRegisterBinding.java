/*
 * Binds activity_register, a LinearLayout root with a nested navigation bar binding, a register
 * button, a checkbox, three SmsEditText fields and two text views. inflate produces the view tree,
 * and bind looks up the eight required IDs in order. bind turns app_bar into its own nested
 * binding and throws a NullPointerException naming the first ID not found.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.renterix.app.view.SmsEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding built from the view with ID app_bar, not the view itself; that view's
   * children are reached through this object.
   */
  @NonNull
  public final ViewNavibarNoTitleBinding appBar;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Three fields share the SmsEditText type. The view under each of their IDs must be an
   * SmsEditText, or bind throws ClassCastException at that lookup.
   */
  @NonNull
  public final SmsEditText phoneEditText;

  @NonNull
  public final SmsEditText pwdEditText;

  @NonNull
  public final TextView registerAgree1;

  @NonNull
  public final SmsEditText smsSendCodeEdit;

  @NonNull
  public final TextView welcomeSlogan;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ViewNavibarNoTitleBinding appBar, @NonNull Button btnRegister,
      @NonNull CheckBox checkBox, @NonNull SmsEditText phoneEditText,
      @NonNull SmsEditText pwdEditText, @NonNull TextView registerAgree1,
      @NonNull SmsEditText smsSendCodeEdit, @NonNull TextView welcomeSlogan) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnRegister = btnRegister;
    this.checkBox = checkBox;
    this.phoneEditText = phoneEditText;
    this.pwdEditText = pwdEditText;
    this.registerAgree1 = registerAgree1;
    this.smsSendCodeEdit = smsSendCodeEdit;
    this.welcomeSlogan = welcomeSlogan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // id is updated before each findViewById, so the exception names the view whose absence caused
    // the break. For example, if check_box is absent, app_bar and btnRegister pass and the message
    // names check_box.
    int id;
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The app_bar view is wrapped only after it is found, so a missing app_bar is reported by
      // this method rather than being passed to the nested bind.
      ViewNavibarNoTitleBinding binding_appBar = ViewNavibarNoTitleBinding.bind(appBar);

      // btnRegister and pwd_edit_text use IDs from com.jallero.cloudphone.R. The layout must use those
      // same IDs for these lookups to succeed.
      id = com.jallero.cloudphone.R.id.btnRegister;
      Button btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.phone_edit_text;
      SmsEditText phoneEditText = rootView.findViewById(id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.pwd_edit_text;
      SmsEditText pwdEditText = rootView.findViewById(id);
      if (pwdEditText == null) {
        break missingId;
      }

      id = R.id.registerAgree1;
      TextView registerAgree1 = rootView.findViewById(id);
      if (registerAgree1 == null) {
        break missingId;
      }

      id = R.id.sms_send_code_edit;
      SmsEditText smsSendCodeEdit = rootView.findViewById(id);
      if (smsSendCodeEdit == null) {
        break missingId;
      }

      id = R.id.welcomeSlogan;
      TextView welcomeSlogan = rootView.findViewById(id);
      if (welcomeSlogan == null) {
        break missingId;
      }

      // All eight lookups succeeded here. The cast requires a LinearLayout root.
      return new ActivityRegisterBinding((LinearLayout) rootView, binding_appBar, btnRegister,
          checkBox, phoneEditText, pwdEditText, registerAgree1, smsSendCodeEdit, welcomeSlogan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
