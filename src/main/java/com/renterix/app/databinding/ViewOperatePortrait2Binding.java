/*
 * Holds typed references to the nineteen named views of the view_operate_portrait2 layout, so
 * callers reach them as fields instead of calling findViewById themselves. Either inflate overload
 * builds the view tree and hands its root to bind. bind fetches each view by ID in a fixed order
 * and builds the instance through the private constructor, and it also works alone on a tree
 * inflated elsewhere. The instance holds no other state, and getRoot returns the same LinearLayout
 * that was passed to bind.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class ViewOperatePortrait2Binding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, like most controls in this layout; only closeBtn and netWorkType are
   * ImageView.
   */
  @NonNull
  public final LinearLayout audioSwitchBtn;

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
   * Private, so instances come only from bind, which passes a non-null view for every argument,
   * all found in the same tree.
   */
  private ViewOperatePortrait2Binding(@NonNull LinearLayout rootView,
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
    // Returns the view that was passed to bind; after inflate with attachToParent true, that view
    // already has a parent.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params from the XML are not
   * applied and the caller must add the view to a container.
   */
  @NonNull
  public static ViewOperatePortrait2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOperatePortrait2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent only lets
    // the inflater build matching layout params, and attaching is done separately so that inflate
    // returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.view_operate_portrait2, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOperatePortrait2Binding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the constructor and reaching the
    // throw below. Lookups run in this order, so only the first missing view is reported; for
    // example, if deviceCleanBtn is absent, id stays at R.id.deviceCleanBtn and the message names
    // that resource.
    missingId: {
      id = R.id.audioSwitchBtn;
      // findViewById checks rootView itself and then its descendants. The result is cast to the
      // declared type, so a view with this ID but of another class throws ClassCastException
      // instead of giving null.
      LinearLayout audioSwitchBtn = rootView.findViewById(id);
      if (audioSwitchBtn == null) {
        break missingId;
      }

      id = R.id.claritySelect;
      LinearLayout claritySelect = rootView.findViewById(id);
      if (claritySelect == null) {
        break missingId;
      }

      // This ID is read from com.jallero.cloudphone.R rather than this package's R, so the layout must
      // carry the value that class holds.
      id = com.jallero.cloudphone.R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.deviceBackupsBtn;
      LinearLayout deviceBackupsBtn = rootView.findViewById(id);
      if (deviceBackupsBtn == null) {
        break missingId;
      }

      id = R.id.deviceCleanBtn;
      LinearLayout deviceCleanBtn = rootView.findViewById(id);
      if (deviceCleanBtn == null) {
        break missingId;
      }

      id = R.id.deviceRecoveryBtn;
      LinearLayout deviceRecoveryBtn = rootView.findViewById(id);
      if (deviceRecoveryBtn == null) {
        break missingId;
      }

      id = R.id.exitBtn;
      LinearLayout exitBtn = rootView.findViewById(id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.feedBackBtn;
      LinearLayout feedBackBtn = rootView.findViewById(id);
      if (feedBackBtn == null) {
        break missingId;
      }

      id = R.id.fileStoreBtn;
      LinearLayout fileStoreBtn = rootView.findViewById(id);
      if (fileStoreBtn == null) {
        break missingId;
      }

      id = R.id.homeBtn;
      LinearLayout homeBtn = rootView.findViewById(id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.netWorkType;
      ImageView netWorkType = rootView.findViewById(id);
      if (netWorkType == null) {
        break missingId;
      }

      id = R.id.operateBox;
      LinearLayout operateBox = rootView.findViewById(id);
      if (operateBox == null) {
        break missingId;
      }

      id = R.id.operateBox2;
      LinearLayout operateBox2 = rootView.findViewById(id);
      if (operateBox2 == null) {
        break missingId;
      }

      id = R.id.pingBox;
      LinearLayout pingBox = rootView.findViewById(id);
      if (pingBox == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      LinearLayout returnBtn = rootView.findViewById(id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.speedBox;
      LinearLayout speedBox = rootView.findViewById(id);
      if (speedBox == null) {
        break missingId;
      }

      id = R.id.stickerRecordBtn;
      LinearLayout stickerRecordBtn = rootView.findViewById(id);
      if (stickerRecordBtn == null) {
        break missingId;
      }

      id = R.id.switchDeviceBtn;
      LinearLayout switchDeviceBtn = rootView.findViewById(id);
      if (switchDeviceBtn == null) {
        break missingId;
      }

      id = R.id.taskBtn;
      LinearLayout taskBtn = rootView.findViewById(id);
      if (taskBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root class throws ClassCastException here,
      // after all lookups have passed.
      return new ViewOperatePortrait2Binding((LinearLayout) rootView, audioSwitchBtn,
          claritySelect, closeBtn, deviceBackupsBtn, deviceCleanBtn, deviceRecoveryBtn, exitBtn,
          feedBackBtn, fileStoreBtn, homeBtn, netWorkType, operateBox, operateBox2, pingBox,
          returnBtn, speedBox, stickerRecordBtn, switchDeviceBtn, taskBtn);
    }
    // Reached only through a break. getResourceName turns the int into a name of the form
    // package:type/entry, and an ID with no resource in these Resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time with its name, rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
