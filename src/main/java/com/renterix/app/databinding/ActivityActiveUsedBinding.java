package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

/**
 * Typed references to the views of activity_active_used. After bind all fields are non-null, or
 * bind has thrown.
 */
public final class ActivityActiveUsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activeBox;

  @NonNull
  public final TextView activeCode;

  @NonNull
  public final TextView activeType;

  @NonNull
  public final ImageView codeIdentity;

  @NonNull
  public final Button deviceBtn;

  @NonNull
  public final TextView durationTime;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView termValidity;

  private ActivityActiveUsedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activeBox, @NonNull TextView activeCode, @NonNull TextView activeType,
      @NonNull ImageView codeIdentity, @NonNull Button deviceBtn, @NonNull TextView durationTime,
      @NonNull RecyclerView recyclerView, @NonNull TextView termValidity) {
    this.rootView = rootView;
    this.activeBox = activeBox;
    this.activeCode = activeCode;
    this.activeType = activeType;
    this.codeIdentity = codeIdentity;
    this.deviceBtn = deviceBtn;
    this.durationTime = durationTime;
    this.recyclerView = recyclerView;
    this.termValidity = termValidity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActiveUsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActiveUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates unattached so bind works on the layout root. Attaching happens below only on
    // request.
    View root = inflater.inflate(R.layout.activity_active_used, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActiveUsedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is updated before each lookup, so on a break it names the first absent view. Nothing
    // after that point is looked up.
    missingId: {
      id = R.id.activeBox;
      LinearLayout activeBox = rootView.findViewById(id);
      if (activeBox == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.activeCode;
      TextView activeCode = rootView.findViewById(id);
      if (activeCode == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.activeType;
      TextView activeType = rootView.findViewById(id);
      if (activeType == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.codeIdentity;
      ImageView codeIdentity = rootView.findViewById(id);
      if (codeIdentity == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.deviceBtn;
      Button deviceBtn = rootView.findViewById(id);
      if (deviceBtn == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.durationTime;
      TextView durationTime = rootView.findViewById(id);
      if (durationTime == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.jallero.cloudphone.R.id.termValidity;
      TextView termValidity = rootView.findViewById(id);
      if (termValidity == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast to succeed.
      return new ActivityActiveUsedBinding((LinearLayout) rootView, activeBox, activeCode,
          activeType, codeIdentity, deviceBtn, durationTime, recyclerView, termValidity);
    }
    // This runs only after a break and turns the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
