/*
 * Binds the fragment_device_error layout, whose LinearLayout root serves both as rootView and as
 * deviceErrorBox; the one child looked up by id is the errorHint text. inflate builds the layout
 * and calls bind, and bind throws a NullPointerException naming the id when errorHint is absent.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;

public final class FragmentDeviceErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deviceErrorBox;

  @NonNull
  public final TextView errorHint;

  private FragmentDeviceErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceErrorBox, @NonNull TextView errorHint) {
    this.rootView = rootView;
    this.deviceErrorBox = deviceErrorBox;
    this.errorHint = errorHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceErrorBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast rather than looked up, so deviceErrorBox cannot be missing; a root of
      // another type throws ClassCastException here.
      LinearLayout deviceErrorBox = (LinearLayout) rootView;

      id = com.jallero.cloudphone.R.id.errorHint;
      TextView errorHint = rootView.findViewById(id);
      if (errorHint == null) {
        break missingId;
      }

      return new FragmentDeviceErrorBinding((LinearLayout) rootView, deviceErrorBox, errorHint);
    }
    // Only reached when errorHint was not found, so id holds the errorHint id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
