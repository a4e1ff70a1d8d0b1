/*
 * Gives typed access to the fragment_phone_box layout: a RelativeLayout root holding a single
 * PhoneView. inflate and bind follow the same path as the other bindings, and bind checks the one
 * child before constructing.
 */
package com.renterix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renterix.app.R;
import com.renterix.app.view.PhoneView;

public final class FragmentPhoneBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The custom view found under displayContent. bind throws rather than leave this field null.
   */
  @NonNull
  public final PhoneView displayContent;

  private FragmentPhoneBoxBinding(@NonNull RelativeLayout rootView,
      @NonNull PhoneView displayContent) {
    this.rootView = rootView;
    this.displayContent = displayContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_phone_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneBoxBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // There is only one lookup, so displayContent is the only ID the exception can ever name.
    missingId: {
      id = R.id.displayContent;
      PhoneView displayContent = rootView.findViewById(R.id.displayContent);
      if (displayContent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new FragmentPhoneBoxBinding((RelativeLayout) rootView, displayContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
