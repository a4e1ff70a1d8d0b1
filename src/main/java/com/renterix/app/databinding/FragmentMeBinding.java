/*
 * Holds typed references to the views of the fragment_me layout: a ScrollView root plus fourteen
 * child views. Callers get an instance from either inflate overload, both of which end in bind, or
 * by calling bind directly on a root that is already inflated. bind looks up each child by ID in a
 * fixed order and constructs the binding only once all fourteen are found, so every public field
 * is non-null after construction. If any lookup comes back null, bind throws a
 * NullPointerException naming the resource of the first missing ID.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout aboutBtn;

  @NonNull
  public final LinearLayout activeCode;

  @NonNull
  public final LinearLayout buyDevice;

  @NonNull
  public final LinearLayout cardCoupon;

  @NonNull
  public final RelativeLayout contactUsBtn;

  @NonNull
  public final ImageView copyBtn;

  @NonNull
  public final TextView exitLogin;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout loginBox;

  @NonNull
  public final LinearLayout messageCenter;

  @NonNull
  public final LinearLayout noLoginBox;

  @NonNull
  public final RelativeLayout shareBtn;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found. The constructor itself only stores the references.
   */
  private FragmentMeBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout aboutBtn,
      @NonNull LinearLayout activeCode, @NonNull LinearLayout buyDevice,
      @NonNull LinearLayout cardCoupon, @NonNull RelativeLayout contactUsBtn,
      @NonNull ImageView copyBtn, @NonNull TextView exitLogin, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout loginBox, @NonNull LinearLayout messageCenter,
      @NonNull LinearLayout noLoginBox, @NonNull RelativeLayout shareBtn, @NonNull TextView tvId,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.aboutBtn = aboutBtn;
    this.activeCode = activeCode;
    this.buyDevice = buyDevice;
    this.cardCoupon = cardCoupon;
    this.contactUsBtn = contactUsBtn;
    this.copyBtn = copyBtn;
    this.exitLogin = exitLogin;
    this.ivAvatar = ivAvatar;
    this.loginBox = loginBox;
    this.messageCenter = messageCenter;
    this.noLoginBox = noLoginBox;
    this.shareBtn = shareBtn;
    this.tvId = tvId;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout params from it without
    // attaching. Attachment is then done explicitly below. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step records its ID before the lookup, so at a break id still holds the ID that failed.
    // For example, if copyBtn is absent, the first five lookups succeed and id is copyBtn's ID
    // when the block exits; later views are never looked up.
    missingId: {
      id = R.id.aboutBtn;
      RelativeLayout aboutBtn = rootView.findViewById(R.id.aboutBtn);
      if (aboutBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.activeCode;
      LinearLayout activeCode = rootView.findViewById(com.jallero.cloudphone.R.id.activeCode);
      if (activeCode == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.buyDevice;
      LinearLayout buyDevice = rootView.findViewById(com.jallero.cloudphone.R.id.buyDevice);
      if (buyDevice == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.cardCoupon;
      LinearLayout cardCoupon = rootView.findViewById(com.jallero.cloudphone.R.id.cardCoupon);
      if (cardCoupon == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.contactUsBtn;
      RelativeLayout contactUsBtn = rootView.findViewById(com.jallero.cloudphone.R.id.contactUsBtn);
      if (contactUsBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.copyBtn;
      ImageView copyBtn = rootView.findViewById(com.jallero.cloudphone.R.id.copyBtn);
      if (copyBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.exit_login;
      TextView exitLogin = rootView.findViewById(com.jallero.cloudphone.R.id.exit_login);
      if (exitLogin == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.login_box;
      LinearLayout loginBox = rootView.findViewById(R.id.login_box);
      if (loginBox == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.messageCenter;
      LinearLayout messageCenter = rootView.findViewById(com.jallero.cloudphone.R.id.messageCenter);
      if (messageCenter == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.no_login_box;
      LinearLayout noLoginBox = rootView.findViewById(com.jallero.cloudphone.R.id.no_login_box);
      if (noLoginBox == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.shareBtn;
      RelativeLayout shareBtn = rootView.findViewById(com.jallero.cloudphone.R.id.shareBtn);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(R.id.tv_id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(R.id.tv_username);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast assumes the layout's root is a
      // ScrollView.
      return new FragmentMeBinding((ScrollView) rootView, aboutBtn, activeCode, buyDevice,
          cardCoupon, contactUsBtn, copyBtn, exitLogin, ivAvatar, loginBox, messageCenter,
          noLoginBox, shareBtn, tvId, tvUsername);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
