/*
 * Holds typed references to the views of the fragment_active layout so that callers do not repeat
 * findViewById calls. A caller gets an instance from inflate, which builds the layout and hands
 * its root to bind, or calls bind directly on a view that already holds that layout. bind looks up
 * each child by id, and the private constructor only stores what bind found. The root doubles as
 * DeviceBox, so both fields refer to the same DeviceDrawerLayout. All fields are final and set
 * once, so the binding keeps the views that existed when it was bound.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.renterix.app.view.ArrowMenuLayout;
import com.renterix.app.view.ArrowView;
import com.renterix.app.view.DeviceDrawerLayout;
import com.renterix.app.view.DeviceScreenLayout;

public final class FragmentActiveBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as DeviceBox, since bind passes the root for both.
   */
  @NonNull
  private final DeviceDrawerLayout rootView;

  /**
   * Not looked up by id: bind casts the root view itself, so this field needs no lookup and cannot
   * be missing.
   */
  @NonNull
  public final DeviceDrawerLayout DeviceBox;

  @NonNull
  public final ImageView activeBtn;

  @NonNull
  public final LinearLayout arrowBox;

  @NonNull
  public final ArrowView avBottom;

  @NonNull
  public final TextView cloudCode;

  @NonNull
  public final LinearLayout copyBtn;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceStateHint;

  @NonNull
  public final LinearLayout editNameBtn;

  @NonNull
  public final TextView fileUploadBtn;

  @NonNull
  public final ArrowMenuLayout operateDeviceBox;

  @NonNull
  public final LinearLayout optionBox1;

  @NonNull
  public final DeviceScreenLayout phoneScreenBox;

  @NonNull
  public final TextView refreshBtn;

  @NonNull
  public final ImageView renewBtn;

  @NonNull
  public final TextView resetDeviceBtn;

  @NonNull
  public final TextView restartDeviceBtn;

  @NonNull
  public final ImageView screenImg;

  @NonNull
  public final TextView timeText;

  /**
   * Private, so the only way to get an instance is through bind, which reaches this call only
   * after every lookup returned non-null.
   */
  private FragmentActiveBinding(@NonNull DeviceDrawerLayout rootView,
      @NonNull DeviceDrawerLayout DeviceBox, @NonNull ImageView activeBtn,
      @NonNull LinearLayout arrowBox, @NonNull ArrowView avBottom, @NonNull TextView cloudCode,
      @NonNull LinearLayout copyBtn, @NonNull TextView deviceName,
      @NonNull TextView deviceStateHint, @NonNull LinearLayout editNameBtn,
      @NonNull TextView fileUploadBtn, @NonNull ArrowMenuLayout operateDeviceBox,
      @NonNull LinearLayout optionBox1, @NonNull DeviceScreenLayout phoneScreenBox,
      @NonNull TextView refreshBtn, @NonNull ImageView renewBtn, @NonNull TextView resetDeviceBtn,
      @NonNull TextView restartDeviceBtn, @NonNull ImageView screenImg,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.DeviceBox = DeviceBox;
    this.activeBtn = activeBtn;
    this.arrowBox = arrowBox;
    this.avBottom = avBottom;
    this.cloudCode = cloudCode;
    this.copyBtn = copyBtn;
    this.deviceName = deviceName;
    this.deviceStateHint = deviceStateHint;
    this.editNameBtn = editNameBtn;
    this.fileUploadBtn = fileUploadBtn;
    this.operateDeviceBox = operateDeviceBox;
    this.optionBox1 = optionBox1;
    this.phoneScreenBox = phoneScreenBox;
    this.refreshBtn = refreshBtn;
    this.renewBtn = renewBtn;
    this.resetDeviceBtn = resetDeviceBtn;
    this.restartDeviceBtn = restartDeviceBtn;
    this.screenImg = screenImg;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public DeviceDrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static FragmentActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. Passing parent still gives the root
    // layout params that suit that parent, and the addView below does the attaching, so the value
    // returned here is the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_active, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor. Falling past the
    // block therefore means a view is missing, and id then holds the id of the first view that was
    // not found.
    missingId: {
      // Casts the root itself; a root that is not a DeviceDrawerLayout fails here with
      // ClassCastException before any lookup runs.
      DeviceDrawerLayout DeviceBox = (DeviceDrawerLayout) rootView;

      // Lookups run in a fixed order, and the first null stops the rest. For example, if activeBtn
      // is found but arrowBox is not, id still holds the arrowBox id when the block is left, so
      // the exception message names arrowBox.
      id = com.jallero.cloudphone.R.id.activeBtn;
      ImageView activeBtn = rootView.findViewById(id);
      if (activeBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.arrowBox;
      LinearLayout arrowBox = rootView.findViewById(id);
      if (arrowBox == null) {
        break missingId;
      }

      id = R.id.av_bottom;
      ArrowView avBottom = rootView.findViewById(id);
      if (avBottom == null) {
        break missingId;
      }

      id = R.id.cloudCode;
      TextView cloudCode = rootView.findViewById(id);
      if (cloudCode == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.copyBtn;
      LinearLayout copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceStateHint;
      TextView deviceStateHint = rootView.findViewById(id);
      if (deviceStateHint == null) {
        break missingId;
      }

      id = R.id.editNameBtn;
      LinearLayout editNameBtn = rootView.findViewById(id);
      if (editNameBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.fileUploadBtn;
      TextView fileUploadBtn = rootView.findViewById(id);
      if (fileUploadBtn == null) {
        break missingId;
      }

      id = R.id.operateDeviceBox;
      ArrowMenuLayout operateDeviceBox = rootView.findViewById(id);
      if (operateDeviceBox == null) {
        break missingId;
      }

      id = R.id.optionBox1;
      LinearLayout optionBox1 = rootView.findViewById(id);
      if (optionBox1 == null) {
        break missingId;
      }

      id = R.id.phoneScreenBox;
      DeviceScreenLayout phoneScreenBox = rootView.findViewById(id);
      if (phoneScreenBox == null) {
        break missingId;
      }

      id = R.id.refreshBtn;
      TextView refreshBtn = rootView.findViewById(id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.renewBtn;
      ImageView renewBtn = rootView.findViewById(id);
      if (renewBtn == null) {
        break missingId;
      }

      id = R.id.resetDeviceBtn;
      TextView resetDeviceBtn = rootView.findViewById(id);
      if (resetDeviceBtn == null) {
        break missingId;
      }

      id = R.id.restartDeviceBtn;
      TextView restartDeviceBtn = rootView.findViewById(id);
      if (restartDeviceBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.screenImg;
      ImageView screenImg = rootView.findViewById(id);
      if (screenImg == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null; the root is passed twice, once
      // as rootView and once as DeviceBox.
      return new FragmentActiveBinding((DeviceDrawerLayout) rootView, DeviceBox, activeBtn,
          arrowBox, avBottom, cloudCode, copyBtn, deviceName, deviceStateHint, editNameBtn,
          fileUploadBtn, operateDeviceBox, optionBox1, phoneScreenBox, refreshBtn, renewBtn,
          resetDeviceBtn, restartDeviceBtn, screenImg, timeText);
    }
    // Turns the numeric id into its full package:type/entry resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
