/*
 * Binds the portrait cloud-phone control layout, rooted in a ConstraintLayout, to seventeen final
 * view fields. These are ten TextViews with btn_ ids, including btn_clipboard, a network text, the
 * back, home and task FrameLayouts, and the layoutControl, nav-bar and network ConstraintLayouts.
 * Both inflate overloads inflate the layout and then call bind, which also accepts a root inflated
 * elsewhere. bind tries each id in a fixed order and throws at the first miss, so the binding is
 * constructed only once every view has been found.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class LayoutCloudPhoneOperatingPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCleanUp;

  /**
   * Present only in this portrait binding; the landscape binding has no field for btn_clipboard,
   * so callers handling both orientations cannot expect it in each.
   */
  @NonNull
  public final TextView btnClipboard;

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
   * A ConstraintLayout here, where the landscape binding uses a ScrollView; bind casts the view
   * found under layout_control to this type.
   */
  @NonNull
  public final ConstraintLayout layoutControl;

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

  /**
   * Private: the only caller is bind, which passes views already checked for null.
   */
  private LayoutCloudPhoneOperatingPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCleanUp, @NonNull TextView btnClipboard,
      @NonNull TextView btnDeviceSwitch, @NonNull TextView btnFeedBack, @NonNull TextView btnOut,
      @NonNull TextView btnScreenShot, @NonNull TextView btnSound, @NonNull TextView btnSwitchModel,
      @NonNull TextView btnSwitchQuality, @NonNull TextView btnUpload,
      @NonNull FrameLayout layoutBack, @NonNull ConstraintLayout layoutControl,
      @NonNull FrameLayout layoutHome, @NonNull ConstraintLayout layoutNavBar,
      @NonNull ConstraintLayout layoutNetWork, @NonNull FrameLayout layoutTask,
      @NonNull TextView textNetwork) {
    this.rootView = rootView;
    this.btnCleanUp = btnCleanUp;
    this.btnClipboard = btnClipboard;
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
    // Returns the same view passed to bind, already cast there to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static LayoutCloudPhoneOperatingPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloudPhoneOperatingPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching inside inflate would make it return
    // parent rather than this layout's root.
    View root = inflater.inflate(R.layout.layout_cloud_phone_operating_portrait, parent, false);
    // Precondition: attachToParent true needs a non-null parent, else addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudPhoneOperatingPortraitBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, on a break, it names the failed view. For
    // example, a layout lacking btn_clipboard gets through btn_clean_up, breaks on the second
    // lookup and never tests the other fifteen ids.
    missingId: {
      id = R.id.btn_clean_up;
      // findViewById searches rootView and all its descendants, returning the first view with the
      // id in depth-first order.
      TextView btnCleanUp = rootView.findViewById(id);
      if (btnCleanUp == null) {
        break missingId;
      }

      id = R.id.btn_clipboard;
      TextView btnClipboard = rootView.findViewById(id);
      if (btnClipboard == null) {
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
      // If the view under layout_control is a ScrollView, as the landscape binding expects, this
      // assignment throws ClassCastException rather than taking the missing-id path.
      ConstraintLayout layoutControl = rootView.findViewById(id);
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

      // The root cast succeeds only for a ConstraintLayout root; otherwise ClassCastException is
      // thrown even after all seventeen lookups succeeded.
      return new LayoutCloudPhoneOperatingPortraitBinding((ConstraintLayout) rootView, btnCleanUp,
          btnClipboard, btnDeviceSwitch, btnFeedBack, btnOut, btnScreenShot, btnSound,
          btnSwitchModel, btnSwitchQuality, btnUpload, layoutBack, layoutControl, layoutHome,
          layoutNavBar, layoutNetWork, layoutTask, textNetwork);
    }
    // getResourceName turns the numeric id into a readable name, e.g.
    // "com.renterix.app:id/btn_clipboard". It throws Resources.NotFoundException for an id unknown
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
