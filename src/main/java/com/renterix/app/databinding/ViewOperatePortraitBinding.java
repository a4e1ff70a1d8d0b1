/*
 * Binds the view_operate_portrait layout, whose root is a RelativeLayout, to fourteen typed
 * fields. Callers use either inflate overload or pass an existing tree to bind, and both paths end
 * in bind. bind looks up each view by ID in order and throws a NullPointerException naming the
 * first one it cannot find. Unlike the portrait2 binding, most controls here are TextView,
 * claritySelect is a RadioGroup and operateBg is a plain View.
 */
package com.renterix.app.databinding;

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

public final class ViewOperatePortraitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView audioSwitchBtn;

  /**
   * A RadioGroup here, while the portrait2 binding types the same ID name as LinearLayout, so code
   * shared between the two cannot treat this field the same way.
   */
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
   * Declared as plain View, so only View methods are reachable without a cast.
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
   * Private; bind is the only caller and supplies every view from one tree.
   */
  private ViewOperatePortraitBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView audioSwitchBtn, @NonNull RadioGroup claritySelect,
      @NonNull ImageView closeBtn, @NonNull TextView deviceBackupsBtn,
      @NonNull TextView deviceCleanBtn, @NonNull TextView deviceRecoveryBtn,
      @NonNull TextView feedBackBtn, @NonNull TextView homeBtn, @NonNull View operateBg,
      @NonNull LinearLayout operateBox, @NonNull LinearLayout pingBox,
      @NonNull TextView returnBtn, @NonNull TextView switchDeviceBtn, @NonNull TextView taskBtn) {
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
  public static ViewOperatePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout params are not applied and the caller must
    // add the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOperatePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; parent only supplies
    // layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.view_operate_portrait, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOperatePortraitBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block to the throw below, with id still holding the missing
    // view's ID. When several views are absent, the check order decides which one is reported.
    missingId: {
      id = R.id.audioSwitchBtn;
      TextView audioSwitchBtn = rootView.findViewById(id);
      if (audioSwitchBtn == null) {
        break missingId;
      }

      id = R.id.claritySelect;
      RadioGroup claritySelect = rootView.findViewById(id);
      if (claritySelect == null) {
        break missingId;
      }

      // Taken from com.jallero.cloudphone.R, unlike the other IDs in this method.
      id = com.jallero.cloudphone.R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.deviceBackupsBtn;
      TextView deviceBackupsBtn = rootView.findViewById(id);
      if (deviceBackupsBtn == null) {
        break missingId;
      }

      id = R.id.deviceCleanBtn;
      TextView deviceCleanBtn = rootView.findViewById(id);
      if (deviceCleanBtn == null) {
        break missingId;
      }

      id = R.id.deviceRecoveryBtn;
      TextView deviceRecoveryBtn = rootView.findViewById(id);
      if (deviceRecoveryBtn == null) {
        break missingId;
      }

      id = R.id.feedBackBtn;
      TextView feedBackBtn = rootView.findViewById(id);
      if (feedBackBtn == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      TextView homeBtn = rootView.findViewById(id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.operateBg;
      // Fetched as View, so no cast can fail at this lookup whatever the view's class is.
      View operateBg = rootView.findViewById(id);
      if (operateBg == null) {
        break missingId;
      }

      id = R.id.operateBox;
      LinearLayout operateBox = rootView.findViewById(id);
      if (operateBox == null) {
        break missingId;
      }

      id = R.id.pingBox;
      LinearLayout pingBox = rootView.findViewById(id);
      if (pingBox == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      TextView returnBtn = rootView.findViewById(id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.switchDeviceBtn;
      TextView switchDeviceBtn = rootView.findViewById(id);
      if (switchDeviceBtn == null) {
        break missingId;
      }

      id = R.id.taskBtn;
      TextView taskBtn = rootView.findViewById(id);
      if (taskBtn == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewOperatePortraitBinding((RelativeLayout) rootView, audioSwitchBtn, claritySelect,
          closeBtn, deviceBackupsBtn, deviceCleanBtn, deviceRecoveryBtn, feedBackBtn, homeBtn,
          operateBg, operateBox, pingBox, returnBtn, switchDeviceBtn, taskBtn);
    }
    // Converts the failed ID to its resource name for the message; an ID with no resource throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
