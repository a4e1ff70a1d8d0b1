/*
 * Binds the dialog_professional_mode_bottom_landscape layout, a FrameLayout root holding seventeen
 * required child views. Callers obtain an instance through inflate, which inflates the layout and
 * delegates to bind, or through bind directly on an existing hierarchy. bind looks up each child
 * in declaration order and either returns a fully populated binding or throws at the first id it
 * cannot find, so a partly filled binding is never created. All fields are final and are set once
 * in the private constructor.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogProfessionalModeBottomLandscapeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView buttonOutCloudPhone;

  @NonNull
  public final ImageView buttonSwitchNavBar;

  /**
   * Typed only as View, so any widget class at this id matches, and callers get no widget-specific
   * methods.
   */
  @NonNull
  public final View diver;

  @NonNull
  public final View diver1;

  @NonNull
  public final ImageView imageProfessionalFps;

  @NonNull
  public final ImageView imageProfessionalSpeed;

  @NonNull
  public final ImageView imageProfessionalWifi;

  /**
   * Resolved as a ConstraintLayout; a different view class at this id throws ClassCastException
   * when bind assigns the findViewById result.
   */
  @NonNull
  public final ConstraintLayout layoutCloudPhoneControlState;

  @NonNull
  public final ConstraintLayout layoutShowNavBar;

  /**
   * qualityAuto through qualitySd are four separate TextViews with nothing in the binding tying
   * them together, so any grouping or selection state is kept by the caller.
   */
  @NonNull
  public final TextView qualityAuto;

  @NonNull
  public final TextView qualityFhd;

  @NonNull
  public final TextView qualityHd;

  @NonNull
  public final TextView qualitySd;

  @NonNull
  public final TextView switchProfessionalMode;

  @NonNull
  public final TextView textProfessionalFps;

  @NonNull
  public final TextView textProfessionalSpeed;

  @NonNull
  public final TextView textProfessionalWifi;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogProfessionalModeBottomLandscapeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonOutCloudPhone, @NonNull ImageView buttonSwitchNavBar,
      @NonNull View diver, @NonNull View diver1, @NonNull ImageView imageProfessionalFps,
      @NonNull ImageView imageProfessionalSpeed, @NonNull ImageView imageProfessionalWifi,
      @NonNull ConstraintLayout layoutCloudPhoneControlState,
      @NonNull ConstraintLayout layoutShowNavBar, @NonNull TextView qualityAuto,
      @NonNull TextView qualityFhd, @NonNull TextView qualityHd, @NonNull TextView qualitySd,
      @NonNull TextView switchProfessionalMode, @NonNull TextView textProfessionalFps,
      @NonNull TextView textProfessionalSpeed, @NonNull TextView textProfessionalWifi) {
    this.rootView = rootView;
    this.buttonOutCloudPhone = buttonOutCloudPhone;
    this.buttonSwitchNavBar = buttonSwitchNavBar;
    this.diver = diver;
    this.diver1 = diver1;
    this.imageProfessionalFps = imageProfessionalFps;
    this.imageProfessionalSpeed = imageProfessionalSpeed;
    this.imageProfessionalWifi = imageProfessionalWifi;
    this.layoutCloudPhoneControlState = layoutCloudPhoneControlState;
    this.layoutShowNavBar = layoutShowNavBar;
    this.qualityAuto = qualityAuto;
    this.qualityFhd = qualityFhd;
    this.qualityHd = qualityHd;
    this.qualitySd = qualitySd;
    this.switchProfessionalMode = switchProfessionalMode;
    this.textProfessionalFps = textProfessionalFps;
    this.textProfessionalSpeed = textProfessionalSpeed;
    this.textProfessionalWifi = textProfessionalWifi;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfessionalModeBottomLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params generated by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfessionalModeBottomLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand afterwards so
    // bind still receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_professional_mode_bottom_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfessionalModeBottomLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past construction to the shared error path,
    // with id still set to the id that failed.
    missingId: {
      id = R.id.button_out_cloud_phone;
      TextView buttonOutCloudPhone = rootView.findViewById(id);
      if (buttonOutCloudPhone == null) {
        break missingId;
      }

      id = R.id.button_switch_nav_bar;
      ImageView buttonSwitchNavBar = rootView.findViewById(id);
      if (buttonSwitchNavBar == null) {
        break missingId;
      }

      // diver and diver_1 are constrained only to View, so these two checks fail only when the id
      // is absent.
      id = R.id.diver;
      View diver = rootView.findViewById(id);
      if (diver == null) {
        break missingId;
      }

      id = R.id.diver_1;
      View diver1 = rootView.findViewById(id);
      if (diver1 == null) {
        break missingId;
      }

      id = R.id.image_professional_fps;
      ImageView imageProfessionalFps = rootView.findViewById(id);
      if (imageProfessionalFps == null) {
        break missingId;
      }

      id = R.id.image_professional_speed;
      ImageView imageProfessionalSpeed = rootView.findViewById(id);
      if (imageProfessionalSpeed == null) {
        break missingId;
      }

      id = R.id.image_professional_wifi;
      ImageView imageProfessionalWifi = rootView.findViewById(id);
      if (imageProfessionalWifi == null) {
        break missingId;
      }

      id = R.id.layout_cloud_phone_control_state;
      ConstraintLayout layoutCloudPhoneControlState = rootView.findViewById(id);
      if (layoutCloudPhoneControlState == null) {
        break missingId;
      }

      id = R.id.layout_show_nav_bar;
      ConstraintLayout layoutShowNavBar = rootView.findViewById(id);
      if (layoutShowNavBar == null) {
        break missingId;
      }

      id = R.id.quality_auto;
      TextView qualityAuto = rootView.findViewById(id);
      if (qualityAuto == null) {
        break missingId;
      }

      id = R.id.quality_fhd;
      TextView qualityFhd = rootView.findViewById(id);
      if (qualityFhd == null) {
        break missingId;
      }

      id = R.id.quality_hd;
      TextView qualityHd = rootView.findViewById(id);
      if (qualityHd == null) {
        break missingId;
      }

      id = R.id.quality_sd;
      TextView qualitySd = rootView.findViewById(id);
      if (qualitySd == null) {
        break missingId;
      }

      id = R.id.switch_professional_mode;
      TextView switchProfessionalMode = rootView.findViewById(id);
      if (switchProfessionalMode == null) {
        break missingId;
      }

      id = R.id.text_professional_fps;
      TextView textProfessionalFps = rootView.findViewById(id);
      if (textProfessionalFps == null) {
        break missingId;
      }

      id = R.id.text_professional_speed;
      TextView textProfessionalSpeed = rootView.findViewById(id);
      if (textProfessionalSpeed == null) {
        break missingId;
      }

      id = R.id.text_professional_wifi;
      TextView textProfessionalWifi = rootView.findViewById(id);
      if (textProfessionalWifi == null) {
        break missingId;
      }

      // The root cast to FrameLayout happens only here, so a hierarchy with every id present but a
      // different root class throws ClassCastException instead of the missing-view error.
      return new DialogProfessionalModeBottomLandscapeBinding((FrameLayout) rootView,
          buttonOutCloudPhone, buttonSwitchNavBar, diver, diver1, imageProfessionalFps,
          imageProfessionalSpeed, imageProfessionalWifi, layoutCloudPhoneControlState,
          layoutShowNavBar, qualityAuto, qualityFhd, qualityHd, qualitySd, switchProfessionalMode,
          textProfessionalFps, textProfessionalSpeed, textProfessionalWifi);
    }
    // Reached only through a break; for example, if button_switch_nav_bar and quality_hd are both
    // absent, the message names button_switch_nav_bar, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
