/*
 * Binds fragment_device_timeout, a LinearLayout root with one required child, clickBtn. inflate
 * creates the layout and delegates to bind, which returns the binding if clickBtn exists and
 * otherwise throws a NullPointerException carrying that view's resource name.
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

public final class FragmentDeviceTimeoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clickBtn;

  private FragmentDeviceTimeoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clickBtn) {
    this.rootView = rootView;
    this.clickBtn = clickBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceTimeoutBinding bind(@NonNull View rootView) {
    // Records the id being looked up so a missing view can be named in the exception.
    int id;
    // Breaking out skips the return, so the code after this block runs only when clickBtn was not
    // found.
    missingId: {
      id = com.jallero.cloudphone.R.id.clickBtn;
      TextView clickBtn = rootView.findViewById(id);
      if (clickBtn == null) {
        break missingId;
      }

      // The root is cast only here, after the lookup, so a root of the wrong type shows up as a
      // ClassCastException only once clickBtn has been found.
      return new FragmentDeviceTimeoutBinding((LinearLayout) rootView, clickBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
