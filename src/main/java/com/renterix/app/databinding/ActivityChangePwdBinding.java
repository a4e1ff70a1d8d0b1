package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.renterix.app.view.SmsEditText;

/**
 * Holds the three password inputs and the complete button of activity_change_pwd. Every one is
 * required by bind.
 */
public final class ActivityChangePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmsEditText againPwdEditText;

  @NonNull
  public final Button btnComplete;

  @NonNull
  public final SmsEditText pwdBeforeText;

  @NonNull
  public final SmsEditText pwdEditText;

  private ActivityChangePwdBinding(@NonNull LinearLayout rootView,
      @NonNull SmsEditText againPwdEditText, @NonNull Button btnComplete,
      @NonNull SmsEditText pwdBeforeText, @NonNull SmsEditText pwdEditText) {
    this.rootView = rootView;
    this.againPwdEditText = againPwdEditText;
    this.btnComplete = btnComplete;
    this.pwdBeforeText = pwdBeforeText;
    this.pwdEditText = pwdEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching so bind gets the layout root; any attaching is done
    // afterwards.
    View root = inflater.inflate(R.layout.activity_change_pwd, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step records its id before the lookup. On a break, id still names the first view that
    // was not found.
    missingId: {
      id = com.jallero.cloudphone.R.id.again_pwd_edit_text;
      SmsEditText againPwdEditText = rootView.findViewById(id);
      if (againPwdEditText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.btnComplete;
      Button btnComplete = rootView.findViewById(id);
      if (btnComplete == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.pwd_before_text;
      SmsEditText pwdBeforeText = rootView.findViewById(id);
      if (pwdBeforeText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.pwd_edit_text;
      SmsEditText pwdEditText = rootView.findViewById(id);
      if (pwdEditText == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast.
      return new ActivityChangePwdBinding((LinearLayout) rootView, againPwdEditText, btnComplete,
          pwdBeforeText, pwdEditText);
    }
    // This runs only after a failed lookup and names the missing id in the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
