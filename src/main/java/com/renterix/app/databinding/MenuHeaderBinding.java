/*
 * Holds typed references to the views of the menu_header layout, whose root is a LinearLayout.
 * Either inflate overload builds the view tree from that layout and passes its root to bind. bind
 * looks up twenty child views by ID and hands them, with the root, to the private constructor.
 * bind can also be called directly on a tree inflated elsewhere. Every field is final and set
 * once, so callers read the views straight from the public fields.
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

public final class MenuHeaderBinding implements ViewBinding {
  /**
   * Kept private; getRoot hands it back typed as LinearLayout rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutMe;

  @NonNull
  public final LinearLayout buyVip;

  @NonNull
  public final LinearLayout cardCoupon;

  @NonNull
  public final LinearLayout changPwd;

  @NonNull
  public final LinearLayout checkUpdate;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final LinearLayout exitLogin;

  @NonNull
  public final LinearLayout idBox;

  /**
   * inviteFriends is the only RelativeLayout child and ivAvatar the only ImageView child.
   * findViewById is generic, so assigning its result adds a cast, and a view of another class
   * under one of these IDs throws ClassCastException inside bind.
   */
  @NonNull
  public final RelativeLayout inviteFriends;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout messageCenter;

  @NonNull
  public final TextView messageRedDot;

  @NonNull
  public final LinearLayout myActiveCode;

  @NonNull
  public final LinearLayout noLoginBox;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final LinearLayout userFeedback;

  @NonNull
  public final LinearLayout userHelp;

  /**
   * Private, so instances come only from bind. It stores its arguments without checking them and
   * relies on bind having already rejected every null lookup.
   */
  private MenuHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aboutMe,
      @NonNull LinearLayout buyVip, @NonNull LinearLayout cardCoupon,
      @NonNull LinearLayout changPwd, @NonNull LinearLayout checkUpdate,
      @NonNull TextView copyBtn, @NonNull LinearLayout exitLogin, @NonNull LinearLayout idBox,
      @NonNull RelativeLayout inviteFriends, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout messageCenter, @NonNull TextView messageRedDot,
      @NonNull LinearLayout myActiveCode, @NonNull LinearLayout noLoginBox,
      @NonNull TextView tvId, @NonNull TextView tvLogin, @NonNull TextView tvRegister,
      @NonNull TextView tvUsername, @NonNull LinearLayout userFeedback,
      @NonNull LinearLayout userHelp) {
    this.rootView = rootView;
    this.aboutMe = aboutMe;
    this.buyVip = buyVip;
    this.cardCoupon = cardCoupon;
    this.changPwd = changPwd;
    this.checkUpdate = checkUpdate;
    this.copyBtn = copyBtn;
    this.exitLogin = exitLogin;
    this.idBox = idBox;
    this.inviteFriends = inviteFriends;
    this.ivAvatar = ivAvatar;
    this.messageCenter = messageCenter;
    this.messageRedDot = messageRedDot;
    this.myActiveCode = myActiveCode;
    this.noLoginBox = noLoginBox;
    this.tvId = tvId;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvUsername = tvUsername;
    this.userFeedback = userFeedback;
    this.userHelp = userHelp;
  }

  /**
   * Returns the LinearLayout that bind received, the same object on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout attributes from the XML
   * are not resolved against any container.
   */
  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached and then adds the root by hand, so the binding's root is the
   * layout's own root and never the parent. When attachToParent is true, parent must be non-null,
   * or addView throws NullPointerException. When it is false, a non-null parent only supplies
   * layout params.
   */
  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each findViewById, the ID being checked is stored in id. A null result breaks out of
   * the labeled block, and the code after it turns the last stored ID into a name for the
   * exception. For example, if buy_vip and user_help are both absent, about_me is found, buy_vip
   * fails, and the message names buy_vip; user_help is never looked up.
   */
  @NonNull
  public static MenuHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.about_me;
      LinearLayout aboutMe = rootView.findViewById(id);
      if (aboutMe == null) {
        break missingId;
      }

      id = R.id.buy_vip;
      LinearLayout buyVip = rootView.findViewById(id);
      if (buyVip == null) {
        break missingId;
      }

      id = R.id.card_coupon;
      LinearLayout cardCoupon = rootView.findViewById(id);
      if (cardCoupon == null) {
        break missingId;
      }

      id = R.id.chang_pwd;
      LinearLayout changPwd = rootView.findViewById(id);
      if (changPwd == null) {
        break missingId;
      }

      id = R.id.check_update;
      LinearLayout checkUpdate = rootView.findViewById(id);
      if (checkUpdate == null) {
        break missingId;
      }

      // This ID, and exit_login and no_login_box below, come from com.jallero.cloudphone.R rather than
      // com.renterix.app.R. The lookup succeeds only if the inflated tree holds a view with that
      // constant.
      id = com.jallero.cloudphone.R.id.copyBtn;
      TextView copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.exit_login;
      LinearLayout exitLogin = rootView.findViewById(id);
      if (exitLogin == null) {
        break missingId;
      }

      id = R.id.idBox;
      LinearLayout idBox = rootView.findViewById(id);
      if (idBox == null) {
        break missingId;
      }

      id = R.id.invite_friends;
      RelativeLayout inviteFriends = rootView.findViewById(id);
      if (inviteFriends == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.message_center;
      LinearLayout messageCenter = rootView.findViewById(id);
      if (messageCenter == null) {
        break missingId;
      }

      id = R.id.messageRedDot;
      TextView messageRedDot = rootView.findViewById(id);
      if (messageRedDot == null) {
        break missingId;
      }

      id = R.id.my_activeCode;
      LinearLayout myActiveCode = rootView.findViewById(id);
      if (myActiveCode == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.no_login_box;
      LinearLayout noLoginBox = rootView.findViewById(id);
      if (noLoginBox == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.user_feedback;
      LinearLayout userFeedback = rootView.findViewById(id);
      if (userFeedback == null) {
        break missingId;
      }

      id = R.id.user_help;
      LinearLayout userHelp = rootView.findViewById(id);
      if (userHelp == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. The root cast runs after the child
      // lookups, so a non-LinearLayout root throws ClassCastException here, but only if every
      // child was present.
      return new MenuHeaderBinding((LinearLayout) rootView, aboutMe, buyVip, cardCoupon, changPwd,
          checkUpdate, copyBtn, exitLogin, idBox, inviteFriends, ivAvatar, messageCenter,
          messageRedDot, myActiveCode, noLoginBox, tvId, tvLogin, tvRegister, tvUsername,
          userFeedback, userHelp);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // :id/buy_vip for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
