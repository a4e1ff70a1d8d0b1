/*
 * Binds activity_phone_view, a RelativeLayout root holding nine required views. Several are custom
 * classes from the app's view package, such as a draggable frame, a touch surface, a scale box and
 * a screen record view. inflate builds the tree and hands the root to bind, which resolves each ID
 * in a fixed order. bind throws a NullPointerException naming the first missing ID; on success
 * every field refers to a live view in that tree.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.renterix.app.view.DraggableFrameLayout;
import com.renterix.app.view.OperateBallView;
import com.renterix.app.view.ScaleBoxView;
import com.renterix.app.view.ScreenRecordView;
import com.renterix.app.view.TouchSurfaceView;

/**
 * Holds the views of activity_phone_view. Most IDs come from com.jallero.cloudphone.R; only deviceBox
 * and phoneBox use this app's R.
 */
public final class ActivityPhoneViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout deviceBox;

  /**
   * These fields use custom view types. The view found under each ID must be an instance of the
   * declared class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final OperateBallView dotView;

  @NonNull
  public final DraggableFrameLayout draggable;

  @NonNull
  public final ProgressBar loadBar;

  @NonNull
  public final LinearLayout loadView;

  @NonNull
  public final ScaleBoxView phoneBox;

  @NonNull
  public final ScreenRecordView recordScreen;

  @NonNull
  public final TouchSurfaceView svScreenView;

  @NonNull
  public final TextView textHint;

  /**
   * Only bind calls this, once all nine lookups succeed, so no field is null.
   */
  private ActivityPhoneViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deviceBox, @NonNull OperateBallView dotView,
      @NonNull DraggableFrameLayout draggable, @NonNull ProgressBar loadBar,
      @NonNull LinearLayout loadView, @NonNull ScaleBoxView phoneBox,
      @NonNull ScreenRecordView recordScreen, @NonNull TouchSurfaceView svScreenView,
      @NonNull TextView textHint) {
    this.rootView = rootView;
    this.deviceBox = deviceBox;
    this.dotView = dotView;
    this.draggable = draggable;
    this.loadBar = loadBar;
    this.loadView = loadView;
    this.phoneBox = phoneBox;
    this.recordScreen = recordScreen;
    this.svScreenView = svScreenView;
    this.textHint = textHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneViewBinding bind(@NonNull View rootView) {
    // Each step stores the ID before searching, so after a break id still names the view that
    // failed. For example, if svScreenView is missing, the seven earlier checks pass and the
    // message names that ID.
    int id;
    missingId: {
      id = R.id.deviceBox;
      LinearLayout deviceBox = rootView.findViewById(id);
      if (deviceBox == null) {
        break missingId;
      }

      // This ID and the next ones marked com.jallero.cloudphone.R must match IDs declared in that
      // package. A view using this app's R ID of the same name would not be found.
      id = com.jallero.cloudphone.R.id.dotView;
      OperateBallView dotView = rootView.findViewById(id);
      if (dotView == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.draggable;
      DraggableFrameLayout draggable = rootView.findViewById(id);
      if (draggable == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.loadBar;
      ProgressBar loadBar = rootView.findViewById(id);
      if (loadBar == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.loadView;
      LinearLayout loadView = rootView.findViewById(id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.phoneBox;
      ScaleBoxView phoneBox = rootView.findViewById(id);
      if (phoneBox == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.recordScreen;
      ScreenRecordView recordScreen = rootView.findViewById(id);
      if (recordScreen == null) {
        break missingId;
      }

      // svScreenView must be a TouchSurfaceView. A plain view with this ID would fail the cast
      // rather than the null check.
      id = com.jallero.cloudphone.R.id.svScreenView;
      TouchSurfaceView svScreenView = rootView.findViewById(id);
      if (svScreenView == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.textHint;
      TextView textHint = rootView.findViewById(id);
      if (textHint == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityPhoneViewBinding((RelativeLayout) rootView, deviceBox, dotView, draggable,
          loadBar, loadView, phoneBox, recordScreen, svScreenView, textHint);
    }
    // This point is reached only through a break, so id always holds an ID for which findViewById
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
