/*
 * Collects typed references to the nineteen views of the view_operate_landscape2 layout, whose
 * root is a LinearLayout. Both inflate overloads lead into bind, which finds every view by id in a
 * fixed order and stops at the first missing one. If none is missing, it hands all of them to the
 * private constructor. Most looked-up views are LinearLayouts, but closeBtn and netWorkType are
 * ImageViews. Each cast in bind must match the element type in the layout, or bind fails with
 * ClassCastException.
 */
package com.renterix.app.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

/**
 * View binding for {@code R.layout.view_operate_landscape2}.
 */
@SuppressLint("NonConstantResourceId")
public final class ViewOperateLandscape2Binding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts the view it receives to LinearLayout only
   * after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout audioSwitchBtn;

  /**
   * Here claritySelect is a LinearLayout, while the same-named field in the other two operate
   * bindings is a RadioGroup. Code written against RadioGroup methods will not compile against
   * this field.
   */
  @NonNull
  public final LinearLayout claritySelect;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final LinearLayout deviceBackupsBtn;

  @NonNull
  public final LinearLayout deviceCleanBtn;

  @NonNull
  public final LinearLayout deviceRecoveryBtn;

  @NonNull
  public final LinearLayout exitBtn;

  @NonNull
  public final LinearLayout feedBackBtn;

  @NonNull
  public final LinearLayout fileStoreBtn;

  @NonNull
  public final LinearLayout homeBtn;

  @NonNull
  public final ImageView netWorkType;

  @NonNull
  public final LinearLayout operateBox;

  @NonNull
  public final LinearLayout operateBox2;

  @NonNull
  public final LinearLayout pingBox;

  @NonNull
  public final LinearLayout returnBtn;

  @NonNull
  public final LinearLayout speedBox;

  @NonNull
  public final LinearLayout stickerRecordBtn;

  @NonNull
  public final LinearLayout switchDeviceBtn;

  @NonNull
  public final LinearLayout taskBtn;

  /**
   * Private, so the only way to obtain an instance is through bind. The argument list in bind must
   * follow this exact parameter order, since several neighbouring parameters share the
   * LinearLayout type and a swap would not be caught by the compiler.
   */
  private ViewOperateLandscape2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioSwitchBtn, @NonNull LinearLayout claritySelect,
      @NonNull ImageView closeBtn, @NonNull LinearLayout deviceBackupsBtn,
      @NonNull LinearLayout deviceCleanBtn, @NonNull LinearLayout deviceRecoveryBtn,
      @NonNull LinearLayout exitBtn, @NonNull LinearLayout feedBackBtn,
      @NonNull LinearLayout fileStoreBtn, @NonNull LinearLayout homeBtn,
      @NonNull ImageView netWorkType, @NonNull LinearLayout operateBox,
      @NonNull LinearLayout operateBox2, @NonNull LinearLayout pingBox,
      @NonNull LinearLayout returnBtn, @NonNull LinearLayout speedBox,
      @NonNull LinearLayout stickerRecordBtn, @NonNull LinearLayout switchDeviceBtn,
      @NonNull LinearLayout taskBtn) {
    this.rootView = rootView;
    this.audioSwitchBtn = audioSwitchBtn;
    this.claritySelect = claritySelect;
    this.closeBtn = closeBtn;
    this.deviceBackupsBtn = deviceBackupsBtn;
    this.deviceCleanBtn = deviceCleanBtn;
    this.deviceRecoveryBtn = deviceRecoveryBtn;
    this.exitBtn = exitBtn;
    this.feedBackBtn = feedBackBtn;
    this.fileStoreBtn = fileStoreBtn;
    this.homeBtn = homeBtn;
    this.netWorkType = netWorkType;
    this.operateBox = operateBox;
    this.operateBox2 = operateBox2;
    this.pingBox = pingBox;
    this.returnBtn = returnBtn;
    this.speedBox = speedBox;
    this.stickerRecordBtn = stickerRecordBtn;
    this.switchDeviceBtn = switchDeviceBtn;
    this.taskBtn = taskBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOperateLandscape2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOperateLandscape2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate layout params, while attachToRoot
    // stays false so the call returns the inflated root itself. Attaching happens afterwards by
    // hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_operate_landscape2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOperateLandscape2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first missing
    // view. For example, if exitBtn is absent, id is R.id.exitBtn and the twelve lookups after it
    // are skipped.
    missingId: {
      id = R.id.audioSwitchBtn;
      LinearLayout audioSwitchBtn = (LinearLayout) rootView.findViewById(id);
      if (audioSwitchBtn == null) {
        break missingId;
      }

      id = R.id.claritySelect;
      LinearLayout claritySelect = (LinearLayout) rootView.findViewById(id);
      if (claritySelect == null) {
        break missingId;
      }

      // This id is taken from a different generated R class than every other id in this method.
      // The layout must therefore carry the id defined by that class, or this lookup finds nothing
      // and bind reports it as missing.
      id = com.jallero.cloudphone.R.id.closeBtn;
      ImageView closeBtn = (ImageView) rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.deviceBackupsBtn;
      LinearLayout deviceBackupsBtn = (LinearLayout) rootView.findViewById(id);
      if (deviceBackupsBtn == null) {
        break missingId;
      }

      id = R.id.deviceCleanBtn;
      LinearLayout deviceCleanBtn = (LinearLayout) rootView.findViewById(id);
      if (deviceCleanBtn == null) {
        break missingId;
      }

      id = R.id.deviceRecoveryBtn;
      LinearLayout deviceRecoveryBtn = (LinearLayout) rootView.findViewById(id);
      if (deviceRecoveryBtn == null) {
        break missingId;
      }

      id = R.id.exitBtn;
      LinearLayout exitBtn = (LinearLayout) rootView.findViewById(id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.feedBackBtn;
      LinearLayout feedBackBtn = (LinearLayout) rootView.findViewById(id);
      if (feedBackBtn == null) {
        break missingId;
      }

      id = R.id.fileStoreBtn;
      LinearLayout fileStoreBtn = (LinearLayout) rootView.findViewById(id);
      if (fileStoreBtn == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      LinearLayout homeBtn = (LinearLayout) rootView.findViewById(id);
      if (homeBtn == null) {
        break missingId;
      }

      // netWorkType is one of only two ImageViews in this lookup sequence; a different element
      // type under this id would throw ClassCastException instead of being reported as missing.
      id = R.id.netWorkType;
      ImageView netWorkType = (ImageView) rootView.findViewById(id);
      if (netWorkType == null) {
        break missingId;
      }

      id = R.id.operateBox;
      LinearLayout operateBox = (LinearLayout) rootView.findViewById(id);
      if (operateBox == null) {
        break missingId;
      }

      id = R.id.operateBox2;
      LinearLayout operateBox2 = (LinearLayout) rootView.findViewById(id);
      if (operateBox2 == null) {
        break missingId;
      }

      id = R.id.pingBox;
      LinearLayout pingBox = (LinearLayout) rootView.findViewById(id);
      if (pingBox == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      LinearLayout returnBtn = (LinearLayout) rootView.findViewById(id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.speedBox;
      LinearLayout speedBox = (LinearLayout) rootView.findViewById(id);
      if (speedBox == null) {
        break missingId;
      }

      id = R.id.stickerRecordBtn;
      LinearLayout stickerRecordBtn = (LinearLayout) rootView.findViewById(id);
      if (stickerRecordBtn == null) {
        break missingId;
      }

      id = R.id.switchDeviceBtn;
      LinearLayout switchDeviceBtn = (LinearLayout) rootView.findViewById(id);
      if (switchDeviceBtn == null) {
        break missingId;
      }

      id = R.id.taskBtn;
      LinearLayout taskBtn = (LinearLayout) rootView.findViewById(id);
      if (taskBtn == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrongly typed root would
      // be.
      return new ViewOperateLandscape2Binding((LinearLayout) rootView, audioSwitchBtn, claritySelect,
          closeBtn, deviceBackupsBtn, deviceCleanBtn, deviceRecoveryBtn, exitBtn, feedBackBtn,
          fileStoreBtn, homeBtn, netWorkType, operateBox, operateBox2, pingBox, returnBtn, speedBox,
          stickerRecordBtn, switchDeviceBtn, taskBtn);
    }
    // Only reached through a break. getResourceName gives the full resource name of the missing id
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
