/*
 * Holds typed references to the views of the reset-password layout, so callers do not repeat
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * two SmsEditText fields, a Button and the included top bar, and wraps the top bar in its own
 * binding. If any view is missing, bind throws a NullPointerException naming it, so it never
 * returns a half-filled binding.
 */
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

public final class ActivityResetPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmsEditText againPwdEditText;

  @NonNull
  public final ViewTopbarShadowBinding appBar;

  @NonNull
  public final Button btnComplete;

  @NonNull
  public final SmsEditText pwdEditText;

  private ActivityResetPwdBinding(@NonNull LinearLayout rootView,
      @NonNull SmsEditText againPwdEditText, @NonNull ViewTopbarShadowBinding appBar,
      @NonNull Button btnComplete, @NonNull SmsEditText pwdEditText) {
    this.rootView = rootView;
    this.againPwdEditText = againPwdEditText;
    this.appBar = appBar;
    this.btnComplete = btnComplete;
    this.pwdEditText = pwdEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params for the root, so the root's
    // layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so when attachToParent is true the parent must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup. Breaking out of this block therefore leaves id
    // naming exactly the missing view, and all later lookups are skipped.
    missingId: {
      // This id comes from com.jallero.cloudphone.R, so the view in the layout must carry that same
      // integer.
      id = com.jallero.cloudphone.R.id.again_pwd_edit_text;
      SmsEditText againPwdEditText = rootView.findViewById(com.jallero.cloudphone.R.id.again_pwd_edit_text);
      if (againPwdEditText == null) {
        break missingId;
      }

      id = R.id.app_bar;
      View appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }
      // ViewTopbarShadowBinding.bind checks the include's own children, so a missing child there
      // is reported by that call, not by this block.
      ViewTopbarShadowBinding binding_appBar = ViewTopbarShadowBinding.bind(appBar);

      id = com.jallero.cloudphone.R.id.btnComplete;
      Button btnComplete = rootView.findViewById(com.jallero.cloudphone.R.id.btnComplete);
      if (btnComplete == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.pwd_edit_text;
      SmsEditText pwdEditText = rootView.findViewById(com.jallero.cloudphone.R.id.pwd_edit_text);
      if (pwdEditText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityResetPwdBinding((LinearLayout) rootView, againPwdEditText, binding_appBar,
          btnComplete, pwdEditText);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
