/*
 * Binds the view_sms_edit_text layout: a LinearLayout root with an EditText, a CheckBox, two
 * ImageViews and a SendButton from the app's view package. bind looks up five children in order,
 * reuses the root as rootLayout, and throws a NullPointerException naming the first ID it cannot
 * find.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.renterix.app.view.SendButton;

public final class ViewSmsEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowBtn;

  @NonNull
  public final ImageView clearbtn;

  @NonNull
  public final EditText editText;

  @NonNull
  public final CheckBox lookPwd;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * A project class, so the layout must declare SendButton or a subclass under this ID, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SendButton smsButton;

  private ViewSmsEditTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowBtn,
      @NonNull ImageView clearbtn, @NonNull EditText editText, @NonNull CheckBox lookPwd,
      @NonNull LinearLayout rootLayout, @NonNull SendButton smsButton) {
    this.rootView = rootView;
    this.arrowBtn = arrowBtn;
    this.clearbtn = clearbtn;
    this.editText = editText;
    this.lookPwd = lookPwd;
    this.rootLayout = rootLayout;
    this.smsButton = smsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmsEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmsEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.view_sms_edit_text, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmsEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrowBtn;
      ImageView arrowBtn = rootView.findViewById(id);
      if (arrowBtn == null) {
        break missingId;
      }

      id = R.id.clearbtn;
      ImageView clearbtn = rootView.findViewById(id);
      if (clearbtn == null) {
        break missingId;
      }

      // editText and sms_button are read from com.jallero.cloudphone.R, and the rest from this
      // package's R.
      id = com.jallero.cloudphone.R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.lookPwd;
      CheckBox lookPwd = rootView.findViewById(id);
      if (lookPwd == null) {
        break missingId;
      }

      // rootLayout is the root itself, found without a lookup, so the error path can never name
      // it; id keeps lookPwd's ID until the next lookup sets it.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = com.jallero.cloudphone.R.id.sms_button;
      // findViewById is generic, so the result is cast to SendButton at this assignment.
      SendButton smsButton = rootView.findViewById(id);
      if (smsButton == null) {
        break missingId;
      }

      return new ViewSmsEditTextBinding((LinearLayout) rootView, arrowBtn, clearbtn, editText,
          lookPwd, rootLayout, smsButton);
    }
    // Turns the failed ID into its resource name; an ID with no resource throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
