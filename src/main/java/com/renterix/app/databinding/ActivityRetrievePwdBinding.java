/*
 * Binds the retrieve-password layout. inflate builds the tree, and bind collects a navigation-bar
 * include, a Next button and two SmsEditText fields into final fields. Lookups run in a fixed
 * order: app bar, button, phone field, code field. The first missing view ends bind with a
 * NullPointerException naming it, and every id here comes from this package's R class.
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

public final class ActivityRetrievePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the include's binding, not a plain View; its children are reached through
   * ViewNavibarNoTitleBinding's fields.
   */
  @NonNull
  public final ViewNavibarNoTitleBinding appBar;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final SmsEditText phoneEditText;

  @NonNull
  public final SmsEditText smsSendCodeEdit;

  private ActivityRetrievePwdBinding(@NonNull LinearLayout rootView,
      @NonNull ViewNavibarNoTitleBinding appBar, @NonNull Button btnNext,
      @NonNull SmsEditText phoneEditText, @NonNull SmsEditText smsSendCodeEdit) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnNext = btnNext;
    this.phoneEditText = phoneEditText;
    this.smsSendCodeEdit = smsSendCodeEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRetrievePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRetrievePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_retrieve_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRetrievePwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the app bar is absent, the break skips every later lookup, so only the first missing id
    // is ever reported.
    missingId: {
      id = R.id.app_bar;
      View appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }
      // This nested bind may throw its own exception if the included layout lacks one of its
      // required children.
      ViewNavibarNoTitleBinding binding_appBar = ViewNavibarNoTitleBinding.bind(appBar);

      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(R.id.btnNext);
      if (btnNext == null) {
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

      // The cast requires a LinearLayout root; another root type causes ClassCastException.
      return new ActivityRetrievePwdBinding((LinearLayout) rootView, binding_appBar, btnNext,
          phoneEditText, smsSendCodeEdit);
    }
    // id still holds the value set just before the failed lookup. For example, if only the button
    // is absent, id is R.id.btnNext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
