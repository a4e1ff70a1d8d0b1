/*
 * Holds typed references to the views of the view_operate_horizontal layout, whose root is a
 * HorizontalScrollView. Callers either inflate the layout with one of the two inflate methods or
 * pass an already inflated tree to bind. Both routes end in bind, which finds eight views by id,
 * checks that each one exists and hands them all to the private constructor. Every reference is
 * final and set once, so a binding always reflects the view tree it was built from.
 */
package com.renterix.app.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

/**
 * View binding for {@code R.layout.view_operate_horizontal}.
 */
@SuppressLint("NonConstantResourceId")
public final class ViewOperateHorizontalBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts the view it is given to this type, so a
   * root of any other class fails with ClassCastException.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final TextView audioSwitchBtn;

  @NonNull
  public final RadioGroup claritySelect;

  @NonNull
  public final TextView deviceBackupsBtn;

  @NonNull
  public final TextView deviceCleanBtn;

  @NonNull
  public final TextView deviceRecoveryBtn;

  @NonNull
  public final TextView feedBackBtn;

  @NonNull
  public final LinearLayout operateBg;

  @NonNull
  public final TextView switchDeviceBtn;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view;
   * the argument order in bind must match this parameter order.
   */
  private ViewOperateHorizontalBinding(@NonNull HorizontalScrollView rootView,
      @NonNull TextView audioSwitchBtn, @NonNull RadioGroup claritySelect,
      @NonNull TextView deviceBackupsBtn, @NonNull TextView deviceCleanBtn,
      @NonNull TextView deviceRecoveryBtn, @NonNull TextView feedBackBtn,
      @NonNull LinearLayout operateBg, @NonNull TextView switchDeviceBtn) {
    this.rootView = rootView;
    this.audioSwitchBtn = audioSwitchBtn;
    this.claritySelect = claritySelect;
    this.deviceBackupsBtn = deviceBackupsBtn;
    this.deviceCleanBtn = deviceCleanBtn;
    this.deviceRecoveryBtn = deviceRecoveryBtn;
    this.feedBackBtn = feedBackBtn;
    this.operateBg = operateBg;
    this.switchDeviceBtn = switchDeviceBtn;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOperateHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOperateHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while still returning the inflated root rather than the parent. Attaching is then done by
    // hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_operate_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOperateHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the missing view. For
    // example, if claritySelect is absent, id holds R.id.claritySelect and the six later lookups
    // never run.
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

      id = R.id.operate_bg;
      LinearLayout operateBg = (LinearLayout) rootView.findViewById(id);
      if (operateBg == null) {
        break missingId;
      }

      id = R.id.switchDeviceBtn;
      TextView switchDeviceBtn = (TextView) rootView.findViewById(id);
      if (switchDeviceBtn == null) {
        break missingId;
      }

      return new ViewOperateHorizontalBinding((HorizontalScrollView) rootView, audioSwitchBtn,
          claritySelect, deviceBackupsBtn, deviceCleanBtn, deviceRecoveryBtn, feedBackBtn, operateBg,
          switchDeviceBtn);
    }
    // Reached only when the labeled block was left by a break; the numeric id is turned into its
    // full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
