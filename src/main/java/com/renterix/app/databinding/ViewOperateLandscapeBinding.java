/*
 * Gathers typed references to the fourteen views of the view_operate_landscape layout, whose root
 * is a RelativeLayout. Both inflate overloads end in bind, which looks up each view by id in a
 * fixed order and throws at the first missing one. When all are present, bind passes them to the
 * private constructor. Most references are TextViews; claritySelect is a RadioGroup, closeBtn an
 * ImageView, operateBox and pingBox LinearLayouts, and operateBg a plain View.
 */
package com.renterix.app.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

/**
 * View binding for {@code R.layout.view_operate_landscape}.
 */
@SuppressLint("NonConstantResourceId")
public final class ViewOperateLandscapeBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts the given view to RelativeLayout only after
   * all child lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView audioSwitchBtn;

  @NonNull
  public final RadioGroup claritySelect;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView deviceBackupsBtn;

  @NonNull
  public final TextView deviceCleanBtn;

  @NonNull
  public final TextView deviceRecoveryBtn;

  @NonNull
  public final TextView feedBackBtn;

  @NonNull
  public final TextView homeBtn;

  /**
   * Declared as plain View, and bind does no cast for it, so any view class carrying this id is
   * accepted.
   */
  @NonNull
  public final View operateBg;

  @NonNull
  public final LinearLayout operateBox;

  @NonNull
  public final LinearLayout pingBox;

  @NonNull
  public final TextView returnBtn;

  @NonNull
  public final TextView switchDeviceBtn;

  @NonNull
  public final TextView taskBtn;

  /**
   * Only bind creates instances, after it has checked that each of the fourteen lookups returned a
   * view.
   */
  private ViewOperateLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView audioSwitchBtn, @NonNull RadioGroup claritySelect,
      @NonNull ImageView closeBtn, @NonNull TextView deviceBackupsBtn,
      @NonNull TextView deviceCleanBtn, @NonNull TextView deviceRecoveryBtn,
      @NonNull TextView feedBackBtn, @NonNull TextView homeBtn, @NonNull View operateBg,
      @NonNull LinearLayout operateBox, @NonNull LinearLayout pingBox, @NonNull TextView returnBtn,
      @NonNull TextView switchDeviceBtn, @NonNull TextView taskBtn) {
    this.rootView = rootView;
    this.audioSwitchBtn = audioSwitchBtn;
    this.claritySelect = claritySelect;
    this.closeBtn = closeBtn;
    this.deviceBackupsBtn = deviceBackupsBtn;
    this.deviceCleanBtn = deviceCleanBtn;
    this.deviceRecoveryBtn = deviceRecoveryBtn;
    this.feedBackBtn = feedBackBtn;
    this.homeBtn = homeBtn;
    this.operateBg = operateBg;
    this.operateBox = operateBox;
    this.pingBox = pingBox;
    this.returnBtn = returnBtn;
    this.switchDeviceBtn = switchDeviceBtn;
    this.taskBtn = taskBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOperateLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOperateLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while keeping attachToRoot false makes the inflater use the parent for
    // layout params but return the inflated root. The manual addView that follows needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_operate_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOperateLandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step records its id before searching, so after a break id names the first view not
    // found. For example, a missing homeBtn leaves id as R.id.homeBtn and skips the six lookups
    // after it.
    missingId: {
      id = R.id.audioSwitchBtn;
      TextView audioSwitchBtn = (TextView) rootView.findViewById(id);
      if (audioSwitchBtn == null) {
        break missingId;
      }

      id = R.id.claritySelect;
      RadioGroup claritySelect = (RadioGroup) rootView.findViewById(id);
      if (claritySelect == null) {
        break missingId;
      }

      // Unlike the other ids here, this one comes from a different generated R class, so the
      // layout's close button must use the id defined there.
      id = com.jallero.cloudphone.R.id.closeBtn;
      ImageView closeBtn = (ImageView) rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.deviceBackupsBtn;
      TextView deviceBackupsBtn = (TextView) rootView.findViewById(id);
      if (deviceBackupsBtn == null) {
        break missingId;
      }

      id = R.id.deviceCleanBtn;
      TextView deviceCleanBtn = (TextView) rootView.findViewById(id);
      if (deviceCleanBtn == null) {
        break missingId;
      }

      id = R.id.deviceRecoveryBtn;
      TextView deviceRecoveryBtn = (TextView) rootView.findViewById(id);
      if (deviceRecoveryBtn == null) {
        break missingId;
      }

      id = R.id.feedBackBtn;
      TextView feedBackBtn = (TextView) rootView.findViewById(id);
      if (feedBackBtn == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      TextView homeBtn = (TextView) rootView.findViewById(id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.operateBg;
      // No cast here, so this lookup can only fail by returning null, never by ClassCastException.
      View operateBg = rootView.findViewById(id);
      if (operateBg == null) {
        break missingId;
      }

      id = R.id.operateBox;
      LinearLayout operateBox = (LinearLayout) rootView.findViewById(id);
      if (operateBox == null) {
        break missingId;
      }

      id = R.id.pingBox;
      LinearLayout pingBox = (LinearLayout) rootView.findViewById(id);
      if (pingBox == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      TextView returnBtn = (TextView) rootView.findViewById(id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.switchDeviceBtn;
      TextView switchDeviceBtn = (TextView) rootView.findViewById(id);
      if (switchDeviceBtn == null) {
        break missingId;
      }

      id = R.id.taskBtn;
      TextView taskBtn = (TextView) rootView.findViewById(id);
      if (taskBtn == null) {
        break missingId;
      }

      // Casting the root last means a missing child is reported before any mismatch in the root's
      // type.
      return new ViewOperateLandscapeBinding((RelativeLayout) rootView, audioSwitchBtn,
          claritySelect, closeBtn, deviceBackupsBtn, deviceCleanBtn, deviceRecoveryBtn, feedBackBtn,
          homeBtn, operateBg, operateBox, pingBox, returnBtn, switchDeviceBtn, taskBtn);
    }
    // Runs only after a break from the labeled block; getResourceName converts the stored id into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
