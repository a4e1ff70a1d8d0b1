/*
 * Binds the dialog_professional_mode_bottom_portrait layout, whose FrameLayout root must contain
 * nine required children, among them a RecyclerView and a Space. inflate builds the hierarchy and
 * passes its root to bind, which resolves every child by id, in declaration order, before calling
 * the private constructor. If any lookup returns null, bind stops at that id and throws
 * NullPointerException naming it, so callers get either a complete binding or none.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class DialogProfessionalModeBottomPortraitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageProfessionalFps;

  @NonNull
  public final ImageView imageProfessionalSpeed;

  @NonNull
  public final ImageView imageProfessionalWifi;

  @NonNull
  public final ConstraintLayout layoutCloudPhoneControlState;

  /**
   * Exposed exactly as found; the binding sets no adapter or layout manager, so the caller
   * configures it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Required like the other children even though a Space draws nothing, so removing it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final TextView textProfessionalFps;

  @NonNull
  public final TextView textProfessionalSpeed;

  @NonNull
  public final TextView textProfessionalWifi;

  private DialogProfessionalModeBottomPortraitBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageProfessionalFps, @NonNull ImageView imageProfessionalSpeed,
      @NonNull ImageView imageProfessionalWifi,
      @NonNull ConstraintLayout layoutCloudPhoneControlState, @NonNull RecyclerView recyclerView,
      @NonNull Space spaceBottom, @NonNull TextView textProfessionalFps,
      @NonNull TextView textProfessionalSpeed, @NonNull TextView textProfessionalWifi) {
    this.rootView = rootView;
    this.imageProfessionalFps = imageProfessionalFps;
    this.imageProfessionalSpeed = imageProfessionalSpeed;
    this.imageProfessionalWifi = imageProfessionalWifi;
    this.layoutCloudPhoneControlState = layoutCloudPhoneControlState;
    this.recyclerView = recyclerView;
    this.spaceBottom = spaceBottom;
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
  public static DialogProfessionalModeBottomPortraitBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfessionalModeBottomPortraitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false so that it returns the root itself; attaching
    // is done separately, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_professional_mode_bottom_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfessionalModeBottomPortraitBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so when a break leaves the block it still names the
    // missing view for the message below.
    missingId: {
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

      // A view at recycler_view that is not a RecyclerView throws ClassCastException here rather
      // than the missing-view error.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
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

      // The root is cast to FrameLayout only after all nine lookups succeed.
      return new DialogProfessionalModeBottomPortraitBinding((FrameLayout) rootView,
          imageProfessionalFps, imageProfessionalSpeed, imageProfessionalWifi,
          layoutCloudPhoneControlState, recyclerView, spaceBottom, textProfessionalFps,
          textProfessionalSpeed, textProfessionalWifi);
    }
    // getResourceName turns the failed numeric id into a readable resource name, which is appended
    // to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
