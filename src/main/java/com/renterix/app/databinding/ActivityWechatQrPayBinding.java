/*
 * Binds a payment layout with a LinearLayout root. It holds text views for package name, order and
 * price, an ImageView for the QR image, a loading box with a ProgressBar, a tip text and a
 * completion TextView. inflate builds the tree, and bind looks up all eight views in field order.
 * It returns a binding only when every one is found, and otherwise throws a NullPointerException
 * naming the first missing id. No include is bound here, so every field is a direct view.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ActivityWechatQrPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, not Button, so the layout's completion view need only be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView completePayBtn;

  /**
   * The loading container and the ProgressBar are separate fields, so a caller can change the
   * whole box or only the bar.
   */
  @NonNull
  public final LinearLayout loadingBox;

  @NonNull
  public final TextView packageNameText;

  @NonNull
  public final TextView packageOrderText;

  @NonNull
  public final TextView packagePriceText;

  /**
   * bind only finds this ImageView and sets no image, so the caller must supply the QR content.
   */
  @NonNull
  public final ImageView packageQR;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tipTextView;

  private ActivityWechatQrPayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView completePayBtn, @NonNull LinearLayout loadingBox,
      @NonNull TextView packageNameText, @NonNull TextView packageOrderText,
      @NonNull TextView packagePriceText, @NonNull ImageView packageQR,
      @NonNull ProgressBar progressBar, @NonNull TextView tipTextView) {
    this.rootView = rootView;
    this.completePayBtn = completePayBtn;
    this.loadingBox = loadingBox;
    this.packageNameText = packageNameText;
    this.packageOrderText = packageOrderText;
    this.packagePriceText = packagePriceText;
    this.packageQR = packageQR;
    this.progressBar = progressBar;
    this.tipTextView = tipTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatQrPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatQrPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wechat_qr_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatQrPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eight checks run one after another. If a layout lacks both packageQR and tipTextView,
    // only packageQR is reported, because its break skips the remaining lookups.
    missingId: {
      // Every id in this method comes from com.jallero.cloudphone.R, so the layout's views must carry
      // those same integers.
      id = com.jallero.cloudphone.R.id.completePayBtn;
      TextView completePayBtn = rootView.findViewById(com.jallero.cloudphone.R.id.completePayBtn);
      if (completePayBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.loadingBox;
      LinearLayout loadingBox = rootView.findViewById(com.jallero.cloudphone.R.id.loadingBox);
      if (loadingBox == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.packageNameText;
      TextView packageNameText = rootView.findViewById(com.jallero.cloudphone.R.id.packageNameText);
      if (packageNameText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.packageOrderText;
      TextView packageOrderText = rootView.findViewById(com.jallero.cloudphone.R.id.packageOrderText);
      if (packageOrderText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.packagePriceText;
      TextView packagePriceText = rootView.findViewById(com.jallero.cloudphone.R.id.packagePriceText);
      if (packagePriceText == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.packageQR;
      ImageView packageQR = rootView.findViewById(com.jallero.cloudphone.R.id.packageQR);
      if (packageQR == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(com.jallero.cloudphone.R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.tipTextView;
      TextView tipTextView = rootView.findViewById(com.jallero.cloudphone.R.id.tipTextView);
      if (tipTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and the cast requires a LinearLayout
      // root; another type throws ClassCastException.
      return new ActivityWechatQrPayBinding((LinearLayout) rootView, completePayBtn, loadingBox,
          packageNameText, packageOrderText, packagePriceText, packageQR, progressBar, tipTextView);
    }
    // If the recorded id is unknown to rootView's resources, getResourceName throws
    // Resources.NotFoundException instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
