/*
 * Binds the view_operate_vertical layout, whose root is a ScrollView, to eight typed child views.
 * inflate builds the tree and calls bind. bind finds each child by ID and stops at the first
 * missing one with a NullPointerException that names it. This binding has no closeBtn, homeBtn,
 * returnBtn or taskBtn fields, so code written against the portrait bindings cannot reach those
 * controls here.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ViewOperateVerticalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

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

  /**
   * A LinearLayout here, looked up through the operate_bg ID rather than operateBg as in the
   * portrait layout.
   */
  @NonNull
  public final LinearLayout operateBg;

  @NonNull
  public final TextView switchDeviceBtn;

  private ViewOperateVerticalBinding(@NonNull ScrollView rootView,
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
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOperateVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a container; the caller must attach the returned
    // ScrollView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOperateVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the view is attached below, so bind receives the
    // ScrollView itself.
    View root = inflater.inflate(R.layout.view_operate_vertical, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOperateVerticalBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any null lookup jump straight to the throw, skipping the
    // constructor.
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

      // The only snake_case ID in this method; renaming the field does not change which ID is
      // looked up.
      id = R.id.operate_bg;
      LinearLayout operateBg = rootView.findViewById(id);
      if (operateBg == null) {
        break missingId;
      }

      id = R.id.switchDeviceBtn;
      TextView switchDeviceBtn = rootView.findViewById(id);
      if (switchDeviceBtn == null) {
        break missingId;
      }

      // Casts the root to ScrollView; any other root class throws ClassCastException.
      return new ViewOperateVerticalBinding((ScrollView) rootView, audioSwitchBtn, claritySelect,
          deviceBackupsBtn, deviceCleanBtn, deviceRecoveryBtn, feedBackBtn, operateBg,
          switchDeviceBtn);
    }
    // Turns the failed ID into its resource name; an ID with no resource throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
