/*
 * Binds a layout with a RelativeLayout root to six children: an ImageView, three TextViews, a
 * RelativeLayout and a LinearLayout, each in a final field. The inflate overloads pass the new
 * root to bind, which checks the six ids in field order and calls the private constructor only
 * when all are present. The first one missing stops binding with a NullPointerException naming its
 * id.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogUploadScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final RelativeLayout isRecordScreenHintBox;

  @NonNull
  public final LinearLayout loadingBox;

  @NonNull
  public final TextView sureBtn;

  @NonNull
  public final TextView tipTextView;

  private DialogUploadScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cancel,
      @NonNull TextView hintText, @NonNull RelativeLayout isRecordScreenHintBox,
      @NonNull LinearLayout loadingBox, @NonNull TextView sureBtn, @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.hintText = hintText;
    this.isRecordScreenHintBox = isRecordScreenHintBox;
    this.loadingBox = loadingBox;
    this.sureBtn = sureBtn;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; attaching is then done by
    // addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_upload_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the search that returned null.
      id = com.jallero.cloudphone.R.id.cancel;
      ImageView cancel = (ImageView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.hintText;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.isRecordScreenHintBox;
      // Container views are bound like leaf views; the cast to RelativeLayout must match the
      // view's type in the layout or it throws ClassCastException.
      RelativeLayout isRecordScreenHintBox = (RelativeLayout) rootView.findViewById(id);
      if (isRecordScreenHintBox == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.loadingBox;
      // Each lookup runs only after the earlier ones succeed, so a missing loadingBox hides
      // whether sureBtn and tipTextView exist.
      LinearLayout loadingBox = (LinearLayout) rootView.findViewById(id);
      if (loadingBox == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.sureBtn;
      TextView sureBtn = (TextView) rootView.findViewById(id);
      if (sureBtn == null) {
        break missingId;
      }

      // This is the sixth and last check; passing it means every constructor argument is non-null.
      id = com.jallero.cloudphone.R.id.tipTextView;
      TextView tipTextView = (TextView) rootView.findViewById(id);
      if (tipTextView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new DialogUploadScreenBinding((RelativeLayout) rootView, cancel, hintText,
          isRecordScreenHintBox, loadingBox, sureBtn, tipTextView);
    }
    // getResourceName expands the failing id into package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
