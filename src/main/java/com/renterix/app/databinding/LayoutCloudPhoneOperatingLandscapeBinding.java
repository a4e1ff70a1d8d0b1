/*
 * Collects the sixteen child views of the landscape cloud-phone control layout, whose root is a
 * ConstraintLayout. These are nine TextViews with btn_ ids, a network text, the back, home and
 * task FrameLayouts, a ScrollView control area and the nav-bar and network ConstraintLayouts.
 * Either inflate overload builds the layout and passes its root to bind, which may also be called
 * on a view inflated elsewhere. bind looks the views up in a fixed order and stops at the first
 * one it cannot find, so a constructed binding never holds a null field.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class LayoutCloudPhoneOperatingLandscapeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the ConstraintLayout type
   * that bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCleanUp;

  @NonNull
  public final TextView btnDeviceSwitch;

  @NonNull
  public final TextView btnFeedBack;

  @NonNull
  public final TextView btnOut;

  @NonNull
  public final TextView btnScreenShot;

  @NonNull
  public final TextView btnSound;

  @NonNull
  public final TextView btnSwitchModel;

  @NonNull
  public final TextView btnSwitchQuality;

  @NonNull
  public final TextView btnUpload;

  @NonNull
  public final FrameLayout layoutBack;

  /**
   * Typed as a ScrollView here, while the portrait binding declares layoutControl as a
   * ConstraintLayout, so code shared between the two orientations cannot treat this field's type
   * as the same.
   */
  @NonNull
  public final ScrollView layoutControl;

  @NonNull
  public final FrameLayout layoutHome;

  @NonNull
  public final ConstraintLayout layoutNavBar;

  @NonNull
  public final ConstraintLayout layoutNetWork;

  @NonNull
  public final FrameLayout layoutTask;

  @NonNull
  public final TextView textNetwork;

  private LayoutCloudPhoneOperatingLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCleanUp, @NonNull TextView btnDeviceSwitch,
      @NonNull TextView btnFeedBack, @NonNull TextView btnOut, @NonNull TextView btnScreenShot,
      @NonNull TextView btnSound, @NonNull TextView btnSwitchModel,
      @NonNull TextView btnSwitchQuality, @NonNull TextView btnUpload,
      @NonNull FrameLayout layoutBack, @NonNull ScrollView layoutControl,
      @NonNull FrameLayout layoutHome, @NonNull ConstraintLayout layoutNavBar,
      @NonNull ConstraintLayout layoutNetWork, @NonNull FrameLayout layoutTask,
      @NonNull TextView textNetwork) {
    this.rootView = rootView;
    this.btnCleanUp = btnCleanUp;
    this.btnDeviceSwitch = btnDeviceSwitch;
    this.btnFeedBack = btnFeedBack;
    this.btnOut = btnOut;
    this.btnScreenShot = btnScreenShot;
    this.btnSound = btnSound;
    this.btnSwitchModel = btnSwitchModel;
    this.btnSwitchQuality = btnSwitchQuality;
    this.btnUpload = btnUpload;
    this.layoutBack = layoutBack;
    this.layoutControl = layoutControl;
    this.layoutHome = layoutHome;
    this.layoutNavBar = layoutNavBar;
    this.layoutNetWork = layoutNetWork;
    this.layoutTask = layoutTask;
    this.textNetwork = textNetwork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudPhoneOperatingLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloudPhoneOperatingLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root; with true, inflate would return
    // parent instead, and bind would receive parent.
    View root = inflater.inflate(R.layout.layout_cloud_phone_operating_landscape, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudPhoneOperatingLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the missing view. For example,
    // if btn_sound is absent, the five earlier lookups succeed, the later ones are never tried,
    // and the message names btn_sound.
    missingId: {
      id = R.id.btn_clean_up;
      // findViewById also matches rootView itself and returns the first match in depth-first
      // order, so a duplicated id binds to whichever view comes first.
      TextView btnCleanUp = rootView.findViewById(id);
      if (btnCleanUp == null) {
        break missingId;
      }

      id = R.id.btn_device_switch;
      TextView btnDeviceSwitch = rootView.findViewById(id);
      if (btnDeviceSwitch == null) {
        break missingId;
      }

      id = R.id.btn_feed_back;
      TextView btnFeedBack = rootView.findViewById(id);
      if (btnFeedBack == null) {
        break missingId;
      }

      id = R.id.btn_out;
      TextView btnOut = rootView.findViewById(id);
      if (btnOut == null) {
        break missingId;
      }

      id = R.id.btn_screen_shot;
      TextView btnScreenShot = rootView.findViewById(id);
      if (btnScreenShot == null) {
        break missingId;
      }

      id = R.id.btn_sound;
      TextView btnSound = rootView.findViewById(id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.btn_switch_model;
      TextView btnSwitchModel = rootView.findViewById(id);
      if (btnSwitchModel == null) {
        break missingId;
      }

      id = R.id.btn_switch_quality;
      TextView btnSwitchQuality = rootView.findViewById(id);
      if (btnSwitchQuality == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      TextView btnUpload = rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.layout_back;
      FrameLayout layoutBack = rootView.findViewById(id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.layout_control;
      // The generic lookup casts to ScrollView at assignment, so a view with this id of another
      // type throws ClassCastException instead of reaching the missing-id path.
      ScrollView layoutControl = rootView.findViewById(id);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.layout_home;
      FrameLayout layoutHome = rootView.findViewById(id);
      if (layoutHome == null) {
        break missingId;
      }

      id = R.id.layout_nav_bar;
      ConstraintLayout layoutNavBar = rootView.findViewById(id);
      if (layoutNavBar == null) {
        break missingId;
      }

      id = R.id.layout_net_work;
      ConstraintLayout layoutNetWork = rootView.findViewById(id);
      if (layoutNetWork == null) {
        break missingId;
      }

      id = R.id.layout_task;
      FrameLayout layoutTask = rootView.findViewById(id);
      if (layoutTask == null) {
        break missingId;
      }

      id = R.id.text_network;
      TextView textNetwork = rootView.findViewById(id);
      if (textNetwork == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; the child lookups alone do not check
      // the root's type.
      return new LayoutCloudPhoneOperatingLandscapeBinding((ConstraintLayout) rootView, btnCleanUp,
          btnDeviceSwitch, btnFeedBack, btnOut, btnScreenShot, btnSound, btnSwitchModel,
          btnSwitchQuality, btnUpload, layoutBack, layoutControl, layoutHome, layoutNavBar,
          layoutNetWork, layoutTask, textNetwork);
    }
    // getResourceName throws Resources.NotFoundException if id is not in these resources.
    // Otherwise the message carries the qualified name, e.g. "com.renterix.app:id/btn_out".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
